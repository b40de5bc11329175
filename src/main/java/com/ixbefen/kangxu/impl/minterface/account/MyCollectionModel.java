/*
 * Contract for a collection list: loading it, deleting entries and adding items to the cart. All
 * three share one MyCollectionListener type, so its callbacks must handle the results of every
 * call.
 */
package com.ixbefen.kangxu.impl.minterface.account;

import android.content.Context;

import com.ixbefen.kangxu.callback.MyCollectionListener;

import okhttp3.RequestBody;

public interface MyCollectionModel {

    /**
     * 获取列表数据
     */
    void GetCollectionList(Context context, String url, RequestBody body, MyCollectionListener listener);

    void Delete(Context context, String url, RequestBody body, MyCollectionListener listener);

    void addcart(Context context, String url, RequestBody body, MyCollectionListener listener);
}
