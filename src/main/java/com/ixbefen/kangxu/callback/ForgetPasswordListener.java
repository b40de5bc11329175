/*
 * Does not extend BaseCallBackListener. smsSuccess and smsError take no arguments, while smsShow
 * and both submit outcomes carry a string.
 */
package com.ixbefen.kangxu.callback;

/*
 *
 * 忘记密码完成
 * */
public interface ForgetPasswordListener {

    void smsShow(String info);

    void smsSuccess();

    void smsError();
    void onSuccessSubmit(String info);
    void onErrorSubmit(String info);
}
