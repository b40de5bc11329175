/*
 * Adds one callback for showing the balance text to BaseCallBackListener.
 */
package com.ixbefen.kangxu.view.home;

import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface MyWalletView extends BaseCallBackListener {
    void setAmount(String amount);  //绑定余额对象
}
