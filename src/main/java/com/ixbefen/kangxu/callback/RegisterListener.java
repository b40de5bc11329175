/*
 * smsShow, smsSuccess and smsError take no arguments. onSuccess delivers UserInformationDate, and
 * the protocol callbacks carry a url string or nothing.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.UserInformationDate;

public interface RegisterListener extends BaseCallBackListener {

    void smsShow();

    void smsSuccess();

    void smsError();

    void onSuccess(UserInformationDate detail);


    void onProtocolUrl(String url);

    void onProtocolUrlError();
}
