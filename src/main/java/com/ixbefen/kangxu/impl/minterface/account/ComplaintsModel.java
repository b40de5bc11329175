/*
 * Contract for submitting a complaint and uploading an image. Both take a URL and an OkHttp body
 * and answer through ComplaintsListener.
 */
package com.ixbefen.kangxu.impl.minterface.account;

import android.content.Context;

import com.ixbefen.kangxu.callback.ComplaintsListener;

import okhttp3.RequestBody;

public interface ComplaintsModel {
    void submit(Context context, String url, RequestBody body, ComplaintsListener listener);
    void  loadimage(Context context, String url, RequestBody body, ComplaintsListener listener);
}
