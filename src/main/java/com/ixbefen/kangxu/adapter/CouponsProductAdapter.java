/*
 * Lists the coupons offered on a product page; each row shows value, expiry, threshold and a claim
 * label. SetData supplies both the records and the presenter. Tapping the claim label either asks
 * the presenter to claim the coupon at that position or passes it the already-claimed text. Value
 * formatting matches the order-side coupon list but reads getDiscount. The threshold wording is
 * shortened for coupons not valid for ALL.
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
import com.ixbefen.kangxu.persenter.ProductPersenterImpl;

import java.math.BigDecimal;
import java.util.List;

/**
 *
 * 优惠券
 */
public class CouponsProductAdapter extends BaseAdapter {

    /**
     * Null until SetData runs; getCount then returns 0 and getItem returns null.
     */
    private  List<CoupondataModel> couponsDetailList;

    public CouponsProductAdapter(Context context) {
        this.context = context;
    }

    private  Context context;

    /**
     * Stores the list and the presenter together. The presenter must be in place before any claim
     * label is tapped, because the click handler calls it directly. Observers are not notified
     * here.
     */
    public void SetData(List<CoupondataModel> couponslist, ProductPersenterImpl mPersenter) {
        couponsDetailList = couponslist;
        this.mPersenter = mPersenter;
    }

    private ProductPersenterImpl mPersenter;

    @Override
    public int getCount() {
        int count = 0;
        if(couponsDetailList != null)
            count = couponsDetailList.size();

        return count;
    }

    @Override
    public Object getItem(int i) {
        Object obj = null;
        if(couponsDetailList != null)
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
        // A new row inflates item_couponspro and tags it with its Viewholder, while a recycled row
        // reuses the tagged holder. Every text below is therefore rewritten on each bind.
        if(view==null){
            viewholder = new Viewholder();
            view= LayoutInflater.from(context).inflate(R.layout.item_couponspro, null);
            viewholder.txt_amount = (TextView) view.findViewById(R.id.txt_amount);
            viewholder.txt_type = (TextView) view.findViewById(R.id.txt_type);
            viewholder.txt_end_time = (TextView) view.findViewById(R.id.txt_end_time);
            viewholder.txt_right_coupon = (TextView) view.findViewById(R.id.txt_right_coupon);
            viewholder.txt_yuan = (TextView) view.findViewById(R.id.txt_yuan);
            viewholder.txt_receive_coupon = (TextView) view.findViewById(R.id.txt_receive_coupon);
            view.setTag(viewholder);

        }else {
            viewholder= (Viewholder) view.getTag();
        }


        viewholder.txt_yuan.getPaint().setFakeBoldText(true);

        String cat = couponsDetailList.get(position).getCoupon_cate();
        // Category "2" divides the discount by ten for display: "90" becomes 9.0 and shows as
        // "9.0" with 折. Other or null categories show the raw string with 元. The value must parse
        // as a double.
        if(cat != null && cat.equals("2")){
            viewholder.txt_type.setText("折扣券");
            viewholder.txt_yuan.setText("折");
            double discount =  div(Double.parseDouble(couponsDetailList.get(position).getDiscount()),10,2);
            viewholder.txt_amount.setText(discount+"");

        }else{
            viewholder.txt_type.setText("立减券");
            viewholder.txt_yuan.setText("元");
            viewholder.txt_amount.setText(couponsDetailList.get(position).getDiscount());
        }

        viewholder.txt_end_time.setText("截止日期："+couponsDetailList.get(position).getEnd_time());

        String amountorcount = couponsDetailList.get(position).getAmountorcount();

        // ALL coupons read 订单满X元可用 or 订单满X件可用. Other coupons drop 订单, so amountorcount "100" with
        // rule type "0" reads 满100元可用.
        if(couponsDetailList.get(position).getVaild_object().equals("ALL")){
            if(couponsDetailList.get(position).getRule_type().equals("0")){
                viewholder.txt_right_coupon.setText("订单满"+amountorcount+"元可用");
            }else {
                viewholder.txt_right_coupon.setText("订单满"+amountorcount+"件可用");
            }

        }else {
            if(couponsDetailList.get(position).getRule_type().equals("0")){
                viewholder.txt_right_coupon.setText("满"+amountorcount+"元可用");
            }else {
                viewholder.txt_right_coupon.setText("满"+amountorcount+"件可用");
            }
        }

        // "1" shows 已领取 (claimed); any other value shows 领取 (claim).
        if(couponsDetailList.get(position).getIs_have_received().equals("1")){
            viewholder.txt_receive_coupon.setText("已领取");
        }else {
            viewholder.txt_receive_coupon.setText("领取");
        }

        // A new listener replaces the old one on each bind, so a recycled label carries the
        // position it currently shows. The tap re-reads is_have_received at click time. Only "0"
        // calls Receive_coupon(position); any other value passes 已领取 to onlingqu.
        viewholder.txt_receive_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(couponsDetailList.get(position).getIs_have_received().equals("0")){
                    mPersenter.Receive_coupon(position);
                }else {
                    mPersenter.onlingqu("已领取");
                }
            }
        });
        return view;
    }

    /**
     * Divides the decimal-string forms of both doubles and rounds half up to scale places, so 9 /
     * 10 at scale 2 gives 0.90. A negative scale throws IllegalArgumentException.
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
     * Caches the six row views in the row's tag so lookups happen only at inflation.
     */
    public class Viewholder{
        public TextView txt_amount;
        public TextView txt_type;
        public TextView txt_end_time;
        public TextView txt_right_coupon;
        public TextView txt_yuan;
        public TextView txt_receive_coupon;
    }



}
