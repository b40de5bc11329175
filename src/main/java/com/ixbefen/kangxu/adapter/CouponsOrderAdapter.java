/*
 * Binds a list of coupon records to checkable rows so the user can pick one coupon, showing each
 * coupon's value, expiry date and threshold. setData hands over the list and the chosen index
 * together. getView reads both on every bind and ticks only the row whose index matches. Discount
 * coupons are converted for display through div.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.CoupondataModel;

import java.math.BigDecimal;
import java.util.List;

/**
 *
 * 优惠券
 */
public class CouponsOrderAdapter extends BaseAdapter {

    /**
     * Null until setData runs; getCount then reports zero rows and getItem returns null.
     */
    private List<CoupondataModel> couponsDetailList;

    public CouponsOrderAdapter(Context context) {
        this.context = context;
    }

    private Context context;

    /**
     * Index of the row drawn as checked. A value outside the list's range leaves every checkbox
     * unticked.
     */
    private int coupontPosition;

    /**
     * Replaces the rows and the selection at once. Nothing here notifies the adapter's observers,
     * so the caller has to trigger the redraw.
     */
    public void setData(List<CoupondataModel> list, int position) {
        couponsDetailList = list;
        coupontPosition = position;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (couponsDetailList != null)
            count = couponsDetailList.size();

        return count;
    }

    @Override
    public Object getItem(int i) {
        Object obj = null;
        if (couponsDetailList != null)
            obj = couponsDetailList.get(i);

        return obj;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        Viewholder viewholder;
        // Rows are recycled. A new row inflates item_couponsorder and caches its views in a
        // Viewholder tag, while a reused row takes the cached holder back, so every field below
        // must be rewritten on each bind.
        if (view == null) {
            viewholder = new Viewholder();
            view = LayoutInflater.from(context).inflate(R.layout.item_couponsorder, null);
            viewholder.txt_amount = (TextView) view.findViewById(R.id.txt_amount);
            viewholder.txt_type = (TextView) view.findViewById(R.id.txt_type);
            viewholder.txt_end_time = (TextView) view.findViewById(R.id.txt_end_time);
            viewholder.txt_yuan = (TextView) view.findViewById(R.id.txt_yuan);
            viewholder.txt_receive_coupon = (TextView) view.findViewById(R.id.txt_receive_coupon);
            viewholder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            view.setTag(viewholder);

        } else {
            viewholder = (Viewholder) view.getTag();
        }


        viewholder.txt_yuan.getPaint().setFakeBoldText(true);
        String cat = couponsDetailList.get(position).getCoupon_cate();
        // Category "2" is a discount coupon whose stored value is divided by ten: "85" becomes
        // 85/10 = 8.5, shown as "8.5" with the 折 unit. Any other or null category shows the raw
        // string as a yuan amount. The discount string must parse as a double, or parseDouble
        // throws.
        if (cat != null && cat.equals("2")) {
            viewholder.txt_type.setText("折扣券");
            viewholder.txt_yuan.setText("折");
            double discount = div(Double.parseDouble(couponsDetailList.get(position).getCoupon_discount()), 10, 2);
            viewholder.txt_amount.setText(discount + "");

        } else {
            viewholder.txt_type.setText("立减券");
            viewholder.txt_yuan.setText("元");
            viewholder.txt_amount.setText(couponsDetailList.get(position).getCoupon_discount());
        }

        viewholder.txt_end_time.setText("截止日期：" + couponsDetailList.get(position).getEnd_time());

        String amountorcount = couponsDetailList.get(position).getAmountorcount();

        // Rule type "0" makes amountorcount a yuan total (订单满100元可用 for "100"). Any other rule
        // type makes it an item count (件).
        if (couponsDetailList.get(position).getVaild_object().equals("ALL")) {
            if (couponsDetailList.get(position).getRule_type().equals("0")) {
                viewholder.txt_receive_coupon.setText("订单满" + amountorcount + "元可用");
            } else {
                viewholder.txt_receive_coupon.setText("订单满" + amountorcount + "件可用");
            }
        } else {
            if (couponsDetailList.get(position).getRule_type().equals("0")) {
                viewholder.txt_receive_coupon.setText("订单满" + amountorcount + "元可用");
            } else {
                viewholder.txt_receive_coupon.setText("订单满" + amountorcount + "件可用");
            }
        }

        // Cleared first because a recycled row may still be ticked from the position it showed
        // before.
        viewholder.checkbox.setChecked(false);
        if(position == coupontPosition){
            viewholder.checkbox.setChecked(true);
        }

        return view;
    }

    /**
     * Builds each BigDecimal from the double's decimal string, so 0.3 / 0.1 yields exactly 3.00
     * rather than a binary-fraction result. The quotient is rounded half up to scale places, so
     * 8.75 / 10 at scale 2 is 0.875, which becomes 0.88. A negative scale throws
     * IllegalArgumentException.
     */
    public double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Holds the row's views in the row's tag so that findViewById runs only when a row is first
     * inflated.
     */
    public class Viewholder {
        public TextView txt_amount;
        public TextView txt_type;
        public TextView txt_end_time;
        public TextView txt_yuan;
        public TextView txt_receive_coupon;
        public CheckBox checkbox;
    }
}
