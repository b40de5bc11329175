/*
 * Contract for address editing. Each method takes a context, an endpoint URL and an OkHttp request
 * body, and reports its outcome to the given AddressListener rather than returning a value.
 */
package com.ixbefen.kangxu.impl.minterface.account;

import android.content.Context;

import com.ixbefen.kangxu.callback.AddressListener;

import okhttp3.RequestBody;

public interface AddUserAddrModel {

    void GetAddrDetail(Context context, String url, RequestBody body, AddressListener listener);

    void AddAddr(Context context, String url, RequestBody body, AddressListener listener);

    void UpdateAddr(Context context, String url, RequestBody body, AddressListener listener);

}
