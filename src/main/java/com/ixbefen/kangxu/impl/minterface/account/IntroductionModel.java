/*
 * Contract for two lookups, getphone and geturl. Each sends an OkHttp body to a URL and answers
 * through IntroductionListener.
 */
package com.ixbefen.kangxu.impl.minterface.account;

import android.content.Context;

import com.ixbefen.kangxu.callback.IntroductionListener;

import okhttp3.RequestBody;

public interface IntroductionModel {
    void getphone(Context context, String url, RequestBody body, IntroductionListener listener);
    void geturl(Context context, String url, RequestBody body, IntroductionListener listener);
}
