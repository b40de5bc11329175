/*
 * Order submission contract made of eleven String setter and getter pairs, from Tv_address to
 * Txt_product_amount, plus the launching intent. Every value, money included, crosses as a String,
 * so any parsing or formatting sits with the caller or the implementer.
 */
package com.ixbefen.kangxu.view.product;

import android.content.Intent;

public interface OrderSubmitView {
    void setTv_address(String key);
    void setTv_receiver(String key);
    void setTv_tel(String key);
    void setTv_time(String key);

    String getTv_address();
    String getTv_receiver();
    String getTv_tel();
    String getTv_time();

    void setPaytype(String key);
    String getPaytype();

    void setCouponName(String key);
    String getCouponName();

    void setCuxiao_amount(String key);
    String getCuxiao_amount();

    void setCoupon_amount(String key);
    String getCoupon_amount();

    void setExpress(String key);
    String getExpress();

    void setOrderMoney(String key);
    String getOrderMoney();

    void setTxt_product_amount(String key);
    String getTxt_product_amount();

    Intent getIntentData();
}
