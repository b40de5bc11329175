/*
 * Callback contract for a password screen that declares the same nine methods, in the same order,
 * as Register and extends no other interface.
 */
package com.ixbefen.kangxu.view.login;

public interface ForgetPasswordView {
    void onSuccess();
    void onSmsSuccess();//验证码获取成功
    void onShow(String message);
    void setTextSms(String sms);
    String GetPhone();
    String GetCode();
    String Getpassword();
    String GetAgainpassword();
    void setName(String name);
}
