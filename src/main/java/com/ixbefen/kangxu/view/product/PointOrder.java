/*
 * Points order screen contract: the caller fills price, point, count, address, receiver, phone,
 * name and icon fields, and reads point, SKU ID and count as strings.
 */
package com.ixbefen.kangxu.view.product;

import android.widget.ImageView;

import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface PointOrder extends BaseCallBackListener{
    void setTxt_price(String sms);
    void setTxt_point(String sms);
    void setTxt_counts(String sms);
    void setTv_address(String sms);
    void setTv_receiver(String sms);
    void setTv_tel(String sms);
    void setTxt_name(String sms);
    /**
     * The icon setter takes a String while getImg_icon returns the ImageView itself, so the two do
     * not form a value pair.
     */
    void setImg_icon(String sms);
    ImageView getImg_icon() ;
    void setAddrNullVisibility(int i);
    void setAddrVisibility(int i);
    String getPoint();
    String getSkuid();
    String getCount();
    void onShowToast();
}
