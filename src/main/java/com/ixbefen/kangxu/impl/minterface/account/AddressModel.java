/*
 * Contract for an address list: fetching, updating and deleting addresses. Each call sends an
 * OkHttp body to the given URL and delivers results through AddressListener.
 */
package com.ixbefen.kangxu.impl.minterface.account;

import android.content.Context;

import com.ixbefen.kangxu.callback.AddressListener;

import okhttp3.RequestBody;

public interface AddressModel {

    void GetUserAddrList(Context context, String url, RequestBody body, AddressListener listener);
    void Update(Context context, String url, RequestBody body, AddressListener listener);
    void DeleteAddr(Context context, String url, RequestBody body, AddressListener listener);
}
