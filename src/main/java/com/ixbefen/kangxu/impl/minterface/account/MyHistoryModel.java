/*
 * Contract for a history list: loading it, deleting entries and adding items to the cart. Each
 * call takes a URL and an OkHttp body and answers through one shared MyHistoryListener.
 */
package com.ixbefen.kangxu.impl.minterface.account;

import android.content.Context;

import com.ixbefen.kangxu.callback.MyHistoryListener;

import okhttp3.RequestBody;

public interface MyHistoryModel {

    /**
     * 获取列表数据
     */
    void GetHistory(Context context, String url, RequestBody body, MyHistoryListener listener);

    void Delete(Context context, String url, RequestBody body, MyHistoryListener listener);

    void addcart(Context context, String url, RequestBody body, MyHistoryListener listener);
}
