/*
 * Order screen contract: the caller fills address, amount, status and time texts, sets two int
 * visibility values, calls startTime with an int, and opens a popup tied to an order ID string.
 */
package com.ixbefen.kangxu.view.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixbefen.kangxu.adapter.OrderAdapter;
import com.ixbefen.kangxu.adapter.PSAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface OrderView extends BaseCallBackListener{
    OrderAdapter getAdapter ();
    /**
     * This takes exactly one Bundle rather than varargs, so callers with no data must still pass
     * an argument, possibly null.
     */
    void jumpNewActivityView(Class clazz, Bundle mBundle);
    void setTv_address(String sms);
    void setTv_receiver(String sms);
    void setTv_tel(String sms);
    void setTxt_amount(String sms);
    void setTxt_coupon_amount(String sms);
    void setTxt_logist_price(String sms);
    void setGoodsAmount(String sms);

    void setTxtStatus(String sms);
    void setTxtTime(String sms);
    void setTxt_cjsj(String sms);
    void setTxtorderno(String sms);
    void setTxt_cancel(String sms);

    void setTypeVisibility(int i);
    void setTxt_cancelVisibility(int i);

    /**
     * The int parameter caps the value at 2147483647. Read as milliseconds, as its name says, that
     * is about 24.8 days.
     */
    void startTime(int millisInfuture);
    void setListViewHeight();

    void showPopWindowNickname(View v,String orderId);
    Intent getIntentData();

    PSAdapter getPSAdapter();
    void endActivity();
}
