/*
 * Callback contract with the same nine methods as ForgetPasswordView. The caller reads four input
 * strings and reports success, SMS success or a message.
 */
package com.ixbefen.kangxu.view.login;

public interface Register {
    void onSuccess();//注册信息成功
    void onSmsSuccess();//验证码获取成功
    void onShow(String message);
    void setTextSms(String sms);
    String GetPhone();
    String GetCode();
    String Getpassword();
    String GetAgainpassword();
    void setName(String name);
}
