/*
 * Implements RegisterModel with three asynchronous POST calls through OkHttpClientManager, each
 * reporting to the RegisterListener passed with the call: account registration, the SMS
 * verification code send and the protocol URL lookup. Every reply is parsed with Gson into a
 * ResponBean typed for its request and routed by the success flag. Only registration dismisses the
 * RoleDialog, and it does so first in both callbacks, so the dialog closes whatever the outcome.
 * Server notes and fixed messages are shown through onShow, while the code and URL requests also
 * signal failure through their own methods.
 */
package com.ixbefen.kangxu.impl.mclass.login;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.callback.RegisterListener;
import com.ixbefen.kangxu.impl.minterface.login.RegisterModel;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.UserInformationDate;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;

import okhttp3.RequestBody;

public class RegisterModelImpl implements RegisterModel {
    /**
     * 注册
     *
     * @param context
     * @param url
     * @param requestBody
     * @param baseCallBackListener
     */
    @Override
    public void Register(Context context, String url, RequestBody requestBody, final RegisterListener baseCallBackListener) {
        OkHttpClientManager.getInstance(context).postAsynHttp(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String response) {
                // Dismissed before parsing, so a malformed reply that ends in the catch still
                // closes the dialog.
                RoleDialog.dismissDialog();
                Log.d("onResult", response);
                try {
                    Type type = new TypeToken<ResponBean<UserInformationDate>>() {
                    }.getType();
                    ResponBean<UserInformationDate> bean = new Gson().fromJson(response, type);
                    // A null data object throws inside the try, so it is reported through onError
                    // like malformed JSON.
                    if (bean.isSuccess()) {
                        baseCallBackListener.onSuccess(bean.getData().getMessage());
                    } else {
                        baseCallBackListener.onShow(bean.getResultNote());
                    }
                } catch (Exception e) {
                    // A parse failure calls onError with no message, whereas a transport error
                    // below shows a fixed message through onShow instead.
                    baseCallBackListener.onError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s) {
                RoleDialog.dismissDialog();
                baseCallBackListener.onShow("接口异常");
            }
        });
    }

    /**
     * 发送验证码
     *
     * @param context
     * @param url
     * @param requestBody
     * @param baseCallBackListener
     */
    @Override
    public void SmsCode(Context context, String url, RequestBody requestBody, final RegisterListener baseCallBackListener) {
        // Logs the raw reply under its own tag before parsing; unlike registration, neither
        // callback dismisses a dialog.
        OkHttpClientManager.getInstance(context).postAsynHttp(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String response) {
                Log.d("onResultSmsCode", response);
                try {
                    Type type = new TypeToken<ResponBean<String>>() {
                    }.getType();
                    ResponBean<String> bean = new Gson().fromJson(response, type);
                    // On success the listener first gets the confirmation text and then
                    // smsSuccess; a failure pairs the server's note with smsError.
                    if (bean.isSuccess()) {
                        baseCallBackListener.onShow("验证码已发送");
                        baseCallBackListener.smsSuccess();
                    } else {
                        baseCallBackListener.onShow(bean.getResultNote());
                        baseCallBackListener.smsError();
                    }
                } catch (Exception e) {
                    baseCallBackListener.onShow("接口异常");
                    baseCallBackListener.smsError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s) {
                // Here smsError fires before onShow, the reverse of the order used in onResult.
                Log.d("onResultSmsCode", s);
                baseCallBackListener.smsError();
                baseCallBackListener.onShow("接口异常");
            }
        });
    }

    /**
     * 获取网址
     *
     * @param context
     * @param url
     * @param requestBody
     * @param baseCallBackListener
     */
    @Override
    public void loadProtocolUrl(Context context, String url, RequestBody requestBody, final RegisterListener baseCallBackListener) {
        OkHttpClientManager.getInstance(context).postAsynHttp(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String response) {
                Log.d("onResult", response);
                try {
                    Type type = new TypeToken<ResponBean<String>>() {
                    }.getType();
                    ResponBean<String> bean = new Gson().fromJson(response, type);
                    // Matches LoginImpl.loadProtocolUrl: only success passes the URL, and
                    // rejection, parse failure and transport error all give onProtocolUrlError
                    // with no detail.
                    if (bean.isSuccess()) {
                        baseCallBackListener.onProtocolUrl(bean.getData().getMessage());
                    } else {
                        baseCallBackListener.onProtocolUrlError();
                    }
                } catch (Exception e) {
                    baseCallBackListener.onProtocolUrlError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s) {
                baseCallBackListener.onProtocolUrlError();
            }
        });
    }

}
