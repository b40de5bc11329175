/*
 * Contract for an order list: loading a user's orders, changing an order's status, and txfh. Each
 * sends an OkHttp body to a URL and answers through OrderListListener.
 */
package com.ixbefen.kangxu.impl.minterface.home;

import android.content.Context;

import com.ixbefen.kangxu.callback.OrderListListener;

import okhttp3.RequestBody;

public interface OrderListModel {
    void GetUserOrderList(Context context, String url, RequestBody body, OrderListListener listener);
    void ChangeOrderStatus(Context context, String url, RequestBody body, OrderListListener listener);
    void txfh(Context context, String url, RequestBody body, OrderListListener listener);
}
