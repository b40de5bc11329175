package com.ixbefen.kangxu.view.home;

import com.ixbefen.kangxu.adapter.CouponsAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface CouponView extends BaseCallBackListener {
    CouponsAdapter GetAdapter();  //获取优惠券适配器

    void setListVisibility(int i);  //设置 显示 或者 隐藏

    void setTxtNullVisibility(int i);   //设置 显示 或者 隐藏

    /**
     * The total count arrives as display text, not a number.
     */
    void setCount(String text);   //设置 优惠券总张数
}
