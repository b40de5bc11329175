/*
 * Sends HTTP requests through the OkHttpClientManager singleton and routes every reply into two
 * hooks. load, loadGet and loadJson each make one transport call (postAsynHttp, getHttp or
 * postAsynHttpJson) and pass it a NetResultCallback. That callback sends onResult to onSuccess and
 * onError to onErrors, along with the request url and the caller's int code. Both hooks are empty
 * here, so a reply has an effect only where a class overrides them.
 */
package com.ixbefen.kangxu.base;

import android.content.Context;

import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;

import okhttp3.RequestBody;

public class BaseModeImpl implements BaseModel {


    /**
     * Posts requestBody to url. code is never sent; it only travels to the hooks so that one
     * handler serving several requests can tell them apart. For example, load(ctx, u, body, 3)
     * ends in onSuccess(result, u, 3).
     */
    @Override
    public void load(final Context mContext, final String url, RequestBody requestBody, final int code) {
        // url and code are final because the anonymous callback below captures them.
        OkHttpClientManager.getInstance(mContext).postAsynHttp(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String result) {
                onSuccess(result, url, code);
            }

            @Override
            public void onError(String info) {
                onErrors(info, url, code);
            }
        });
    }


    /**
     * Same routing as load, but through getHttp and with no request body.
     */
    @Override
    public void loadGet(Context mContext, final String url, final int code) {
        OkHttpClientManager.getInstance(mContext).getHttp(url,new NetResultCallback() {
            @Override
            public void onResult(String result) {
                onSuccess(result, url, code);
            }

            @Override
            public void onError(String info) {
                onErrors(info, url, code);
            }
        });
    }

    /**
     * Same routing as load, but through postAsynHttpJson.
     */
    @Override
    public void loadJson(Context mContext, final String url, RequestBody requestBody, final int code) {
        OkHttpClientManager.getInstance(mContext).postAsynHttpJson(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String result) {
                onSuccess(result, url, code);
            }

            @Override
            public void onError(String info) {
                onErrors(info, url, code);
            }
        });
    }

    /**
     * Empty, so the reply text is dropped unless an overriding class handles it for its url and
     * code.
     */
    @Override
    public void onSuccess(String result, String url, int code) {

    }

    /**
     * Empty, so the failure info is dropped unless an overriding class handles it.
     */
    @Override
    public void onErrors(String info, String url, int code) {

    }
}
