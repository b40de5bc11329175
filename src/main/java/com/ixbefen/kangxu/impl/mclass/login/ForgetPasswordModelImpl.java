/*
 * Turns server replies for two requests, the forgotten-password submit and the SMS verification
 * code send, into ForgetPasswordListener callbacks. The base class delivers each reply through
 * onSuccess or onErrors with a callnum that picks the handler: 0 for the submit and 1 for the
 * code. Both callbacks dismiss the shared RoleDialog before reporting. Each handler parses the
 * JSON body into a ResponBean with a String payload, then reports success, the server's failure
 * note, or a fixed message when parsing throws.
 */
package com.ixbefen.kangxu.impl.mclass.login;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.callback.ForgetPasswordListener;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;

public class ForgetPasswordModelImpl extends BaseModeImpl {

    private Context context;
    private ForgetPasswordListener listener;

    public ForgetPasswordModelImpl(Context context, ForgetPasswordListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 忘记密码
     */
    private void forget(String response) {
        try {
            Type type = new TypeToken<ResponBean<String>>() {
            }.getType();
            ResponBean<String> bean = new Gson().fromJson(response, type);
            // If parsing yields a null bean, this call throws, and the catch below turns that into
            // the fixed error message.
            if (bean.isSuccess()) {
                listener.onSuccessSubmit(bean.getData().getMessage());
            } else {
                listener.onErrorSubmit(bean.getResultNote());
            }
        } catch (Exception e) {
            listener.onErrorSubmit("接口异常");
            e.printStackTrace();
        }
    }

    /**
     * 发送验证码
     */
    private void smsCode(String response) {
        try {
            Type type = new TypeToken<ResponBean<String>>() {
            }.getType();
            ResponBean<String> bean = new Gson().fromJson(response, type);
            if (bean.isSuccess()) {
                listener.smsShow("验证码已发送");
                listener.smsSuccess();
            } else {
                // The server's result note is not shown here; a rejected code request reports the
                // same fixed text every time, unlike forget, which passes the note on.
                listener.smsShow("验证码发送失败！");
                listener.smsError();
            }
        } catch (Exception e) {
            listener.smsShow("接口异常");
            listener.smsError();
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String result, String tradeid, int callnum) {
        super.onSuccess(result, tradeid, callnum);
        RoleDialog.dismissDialog();
        // Values other than 0 and 1 fall through with only the dialog dismissed and no listener
        // call.
        switch (callnum) {
            // 忘记密码
            case 0:
                forget(result);
                break;
            // 验证码发送
            case 1:
                smsCode(result);
                break;
        }
    }

    @Override
    public void onErrors(String errorinfo, String tradeid, int callnum) {
        super.onErrors(errorinfo, tradeid, callnum);
        RoleDialog.dismissDialog();
        switch (callnum) {
            // 忘记密码
            case 0:
                listener.onErrorSubmit("接口异常");
                break;
            // 验证码发送
            case 1:
                listener.smsShow("验证码发送失败！");
                listener.smsError();
                break;
        }
    }
}
