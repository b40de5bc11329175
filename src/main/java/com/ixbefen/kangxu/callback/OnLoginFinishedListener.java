/*
 * Does not extend BaseCallBackListener. The username and password errors take nothing, onSuccess
 * and onSuccessThird both deliver UserInformationDate, and the remaining callbacks carry a string
 * or nothing.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.model.UserInformationDate;

public interface OnLoginFinishedListener {
    void onUsernameError();

    void onPasswordError();
    void onSuccess(UserInformationDate detail);

    void onShow(String msg);

    //协议
    void onProtocolUrl(String url);

    void onProtocolUrlError();

    //第三方
    void onSuccessThird(UserInformationDate detail);

    void onThirdError(String msg);

}
