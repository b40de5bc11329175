/*
 * Lists coupons with their type, amount, unit, expiry date and spending threshold. When
 * coupon_cate is "2", it is a discount coupon whose stored discount is divided by ten through div;
 * any other value is a fixed reduction shown as stored. The threshold text depends on two fields:
 * vaild_object "ALL" adds an order prefix, and rule_type "0" counts yuan while any other value
 * counts pieces.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.CoupondataModel;

import java.math.BigDecimal;
import java.util.List;

public class CouponsAdapter extends BaseAdapter {
    private Context context;
    private List< CoupondataModel > couponsDetailList;

    public CouponsAdapter(Context context) {
        this.context = context;
    }

    public void SetData(List< CoupondataModel > couponsDetailList) {
        this.couponsDetailList = couponsDetailList;
    }

    @Override
    public int getCount() {
        if (couponsDetailList != null) {
            return couponsDetailList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (couponsDetailList != null) {
            return couponsDetailList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Viewholder {
        public TextView txt_type;
        public TextView txt_amount;
        public TextView txt_end_time;
        public TextView txt_yuan;
        public TextView txt_right_coupon;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupons, null);
            viewholder.txt_amount = convertView.findViewById(R.id.txt_amount);
            viewholder.txt_type = convertView.findViewById(R.id.txt_type);
            viewholder.txt_end_time = convertView.findViewById(R.id.txt_end_time);
            viewholder.txt_right_coupon = convertView.findViewById(R.id.txt_right_coupon);
            viewholder.txt_yuan = convertView.findViewById(R.id.txt_yuan);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        viewholder.txt_yuan.getPaint().setFakeBoldText(true);

        // A null category falls into the fixed-reduction branch.
        String type = couponsDetailList.get(position).getCoupon_cate();

        if (type != null && type.equals("2")) {
            viewholder.txt_type.setText("折扣券");
            viewholder.txt_yuan.setText("折");
            // The discount string must parse as a number here, or getView throws: "85" becomes
            // 8.5, shown with the "折" unit.
            double price = div(Double.parseDouble(couponsDetailList.get(position).getDiscount()), 10, 2);
            viewholder.txt_amount.setText("" + price);
        } else {
            viewholder.txt_type.setText("立减券");
            viewholder.txt_yuan.setText("元");
            viewholder.txt_amount.setText(couponsDetailList.get(position).getDiscount());
        }
        viewholder.txt_end_time.setText("截止日期：" + couponsDetailList.get(position).getEnd_time());
        String amountorcount = couponsDetailList.get(position).getAmountorcount();
        // equals is called on the values returned for vaild_object and rule_type, so both must be
        // non-null for every coupon.
        if (couponsDetailList.get(position).getVaild_object().equals("ALL")) {
            if (couponsDetailList.get(position).getRule_type().equals("0")) {
                viewholder.txt_right_coupon.setText("订单满" + amountorcount + "元可用");
            } else {
                viewholder.txt_right_coupon.setText("订单满" + amountorcount + "件可用");
            }
        } else {
            if (couponsDetailList.get(position).getRule_type().equals("0")) {
                viewholder.txt_right_coupon.setText("满" + amountorcount + "元可用");
            } else {
                viewholder.txt_right_coupon.setText("满" + amountorcount + "件可用");
            }
        }

        return convertView;
    }

    /**
     * Divides with BigDecimal values built from Double.toString, so 85 and 10 become exactly 85.0
     * and 10.0. The result is rounded half up to scale places: div(85, 10, 2) gives 8.50, returned
     * as 8.5. A negative scale is rejected up front, and a v2 of 0 makes divide throw
     * ArithmeticException.
     */
    public double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        //保留scale位小数四舍五入
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
