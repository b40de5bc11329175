/*
 * Declares login, user data and protocol URL operations; each takes a context, an endpoint URL and
 * an OkHttp request body, and reports back through the given OnLoginFinishedListener.
 */
package com.ixbefen.kangxu.impl.minterface.login;

import android.content.Context;

import com.ixbefen.kangxu.callback.OnLoginFinishedListener;

import okhttp3.RequestBody;

public interface ILoginImpl {
    public void Login(Context context, String url, RequestBody params, OnLoginFinishedListener onLoginFinishedListener);
    public void UserData(Context context, String url, RequestBody params, OnLoginFinishedListener onLoginFinishedListener);
    public void loadProtocolUrl(Context context, String url, RequestBody params, OnLoginFinishedListener onLoginFinishedListener);
}
