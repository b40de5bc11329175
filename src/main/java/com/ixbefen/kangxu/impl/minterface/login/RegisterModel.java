/*
 * Declares the SMS code, registration and protocol URL operations; each sends an OkHttp request
 * body to a given URL and answers through the supplied RegisterListener.
 */
package com.ixbefen.kangxu.impl.minterface.login;

import android.content.Context;

import com.ixbefen.kangxu.callback.RegisterListener;

import okhttp3.RequestBody;

/**
 * 功能描述：注册网络请求接口
 */
public interface RegisterModel {
    public void SmsCode(Context context, String url, RequestBody params, RegisterListener registerListener);
    public void Register(Context context, String url, RequestBody params, RegisterListener registerListener);
    public void loadProtocolUrl(Context context, String url, RequestBody params, RegisterListener registerListener);
}
