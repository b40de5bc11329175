/*
 * Contract for loading a point list from a URL, with results delivered through PointListener.
 */
package com.ixbefen.kangxu.impl.minterface.account;

import android.content.Context;

import com.ixbefen.kangxu.callback.PointListener;

import okhttp3.RequestBody;

public interface PointModel {

    void GetPointList(Context context, String url, RequestBody body, PointListener listener);

}
