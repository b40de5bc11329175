/*
 * Screen contract for confirming an amount. Implementers also inherit every BaseCallBackListener
 * method, and the amount passes both ways only as a String.
 */
package com.ixbefen.kangxu.view.inquiry;

import android.content.Intent;

import com.ixbefen.kangxu.adapter.PSAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface ConfirmView extends BaseCallBackListener {
    void setAmount(String amount);
    String getAmount();
    PSAdapter getPSAdapter();
    Intent getIntentData();
    void login();
}
