/*
 * Order detail screen contract through which the caller fills address, price, coupon, point and
 * delivery fields, sets int visibility values and opens coupon lists and popups. It extends no
 * other interface, so it declares its own onShow. Price, deliver, coupon and amount have setters
 * and getters, and count is only read; all of these are Strings.
 */
package com.ixbefen.kangxu.view.product;

import android.content.Intent;

import com.ixbefen.kangxu.adapter.OrderDetailAdapter;
import com.ixbefen.kangxu.adapter.PSAdapter;
import com.ixbefen.kangxu.adapter.TextAdapter;
import com.ixbefen.kangxu.model.CoupondataModel;

import java.util.List;

public interface OrderDetailView {

    void onShow(String sms);
    void setAddress(String address);
    void setReceiver(String receiver);
    void setTel(String tel);
    void setTv_addr_content(String content);

    void setTxt_addr_null(String txt_addr_null);

    /**
     * The address and empty-address panels have separate int visibility setters, so the caller
     * sets each one on its own.
     */
    void setAddrVisibility(int isShow);
    void setAddrNullVisibility(int isShow);

    OrderDetailAdapter GetAdapter();
    void setTime(String sms);
    void setChk(boolean chk);
    void setPrice(String price);
    String getPrice();
    void dismissPop();
    void onShowPrompt(String message) ;
    void setTv_pay(String tv_pay);
    void setDeliver(String deliver);
    String getDeliver();
    Intent getIntentData();
    void setCoupon(String coupon);
    String getCoupon();

    /**
     * One of two no-argument closing calls; endActivity at the end of the interface is the other.
     */
    void finishView();
    TextAdapter GetTextAdapter();
    /**
     * Hands the coupon choices over as a List of CoupondataModel rather than as strings.
     */
    void onShowCoupon(List<CoupondataModel> model);
    String getEditMmessage();
    void showwindow();
    String getCount();
    String getAmount();
    void onShowPoP(int type);

    void setGoods_zs(String goods_zs);
    void setTv_point(String tv_point);
    void setCuxiao(String cuxiao);
    void setTxt_express(String txt_express);
    void setTxt_point_amount(String txt_point_amount);
    void setListViewHeightBasedOnChildren();
    void setLLPointVisibility(int i);
    void setTxt_coupon_amount(String txt_coupon_amount);

    void setTxt_product_amount(String s);

    void setAmount(String amount);
    PSAdapter getPSAdapter();

    void endActivity();
}
