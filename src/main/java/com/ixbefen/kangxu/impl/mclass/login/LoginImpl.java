/*
 * Sends three asynchronous POST requests through the shared OkHttpClientManager and reports the
 * results to one OnLoginFinishedListener: the account login, the protocol URL lookup and the
 * third-party login. Each callback parses the response text with Gson into a ResponBean whose type
 * matches the request, then picks a listener method by the bean's success flag. Login and
 * third-party login dismiss the LoadingCustom progress on every failure path, while the protocol
 * URL lookup never touches it. Parse failures and transport errors fold into the same failure
 * callbacks as a rejected reply.
 */
package com.ixbefen.kangxu.impl.mclass.login;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.callback.OnLoginFinishedListener;
import com.ixbefen.kangxu.impl.minterface.login.ILoginImpl;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.UserInformationDate;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;
import com.ixbefen.kangxu.widget.LoadingCustom;

import java.lang.reflect.Type;

import okhttp3.RequestBody;

/**
 * 登录请求数据
 */
public class LoginImpl implements ILoginImpl {
    /**
     * Posts the credentials body to url and, on a success reply, hands the decoded
     * UserInformationDate to onSuccess. The progress indicator is not dismissed on that branch;
     * only the failure branches here dismiss it.
     */
    @Override
    public void Login(Context context, String url, RequestBody requestBody, final OnLoginFinishedListener onLoginFinishedListener) {
        OkHttpClientManager.getInstance(context).postAsynHttp(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String response) {
                Log.d("onResult", response);
                // Any exception from parsing or from reading the payload, including a null bean or
                // null data, ends in onPasswordError rather than in the server note.
                try {
                    Type type = new TypeToken<ResponBean<UserInformationDate>>() {
                    }.getType();
                    ResponBean<UserInformationDate> bean = new Gson().fromJson(response, type);
                    if (bean.isSuccess()) {
                        onLoginFinishedListener.onSuccess(bean.getData().getMessage());
                    } else {
                        LoadingCustom.dismissprogress();
                        onLoginFinishedListener.onShow(bean.getResultNote());
                    }
                } catch (Exception e) {
                    LoadingCustom.dismissprogress();
                    onLoginFinishedListener.onPasswordError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s) {
                // A transport error reports the same onPasswordError as a malformed reply, so the
                // listener cannot tell the two apart.
                LoadingCustom.dismissprogress();
                onLoginFinishedListener.onPasswordError();
            }
        });
    }

    /**
     * 获取网址
     *
     * @param context
     * @param url
     * @param requestBody
     * @param onLoginFinishedListener
     */
    @Override
    public void loadProtocolUrl(Context context, String url, RequestBody requestBody, final OnLoginFinishedListener onLoginFinishedListener) {
        OkHttpClientManager.getInstance(context).postAsynHttp(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String response) {
                Log.d("onResult", response);
                try {
                    Type type = new TypeToken<ResponBean<String>>() {
                    }.getType();
                    ResponBean<String> bean = new Gson().fromJson(response, type);
                    // Only the success branch carries the URL string; rejection, parse failure and
                    // transport error all end in the same onProtocolUrlError with no message.
                    if (bean.isSuccess()) {
                        onLoginFinishedListener.onProtocolUrl(bean.getData().getMessage());
                    } else {
                        onLoginFinishedListener.onProtocolUrlError();
                    }
                } catch (Exception e) {
                    onLoginFinishedListener.onProtocolUrlError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s) {
                onLoginFinishedListener.onProtocolUrlError();
            }
        });
    }

    /**
     * 第三方登录
     *
     * @param context
     * @param url
     * @param requestBody
     * @param onLoginFinishedListener
     */
    @Override
    public void UserData(Context context, String url, RequestBody requestBody, final OnLoginFinishedListener onLoginFinishedListener) {
        // Uses the manager's postAsynHttpLong instead of postAsynHttp. The reply is decoded as in
        // Login, but success goes to onSuccessThird.
        OkHttpClientManager.getInstance(context).postAsynHttpLong(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String response) {
                try {
                    Type type = new TypeToken<ResponBean<UserInformationDate>>() {
                    }.getType();
                    ResponBean<UserInformationDate> bean = new Gson().fromJson(response, type);
                    if (bean.isSuccess()) {
                        UserInformationDate userInformationDate = bean.getData().getMessage();
                        onLoginFinishedListener.onSuccessThird(userInformationDate);
                    } else {
                        LoadingCustom.dismissprogress();
                        onLoginFinishedListener.onShow(bean.getResultNote());
                    }
                } catch (Exception e) {
                    LoadingCustom.dismissprogress();
                    // A parse failure here and a transport error below report the same fixed text
                    // through onThirdError, whereas a server rejection goes to onShow with its
                    // note.
                    onLoginFinishedListener.onThirdError("登录失败！");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s) {
                LoadingCustom.dismissprogress();
                onLoginFinishedListener.onThirdError("登录失败！");
            }
        });
    }
}
