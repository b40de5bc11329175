/*
 * Contract for a request model: three loaders start a request tagged with an int code, and
 * onSuccess or onErrors later reports the outcome with that same url and code.
 */
package com.ixbefen.kangxu.base;

import android.content.Context;

import okhttp3.RequestBody;

public interface BaseModel {

    void onSuccess(String result, String url, int code);

    void onErrors(String info, String url, int code);

    void loadJson(Context mContext, String urlstr, RequestBody requestBody,final int code);

    void load(Context mContext, String urlstr, RequestBody requestBody,final int code);
    void loadGet(Context mContext, String urlstr,final int code);

}
