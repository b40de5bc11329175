/*
 * Sends order requests itself through OkHttpClientManager's asynchronous POST, unlike the
 * BaseModeImpl-based models, and parses each reply inside the callback. GetUserOrderList passes
 * the whole parsed ResponBean to ListInit, ChangeOrderStatus passes the returned string to
 * ChangOrderSuccesss, and txfh reduces its reply to a fixed message. Each result callback first
 * dismisses the RoleDialog and logs the raw result; a transport failure in any of the three shows
 * the same fixed message through onShow.
 */
package com.ixbefen.kangxu.impl.mclass.home;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.callback.OrderListListener;
import com.ixbefen.kangxu.impl.minterface.home.OrderListModel;
import com.ixbefen.kangxu.model.OrderDetail;
import com.ixbefen.kangxu.model.OrderRespon;
import com.ixbefen.kangxu.model.ResponBean;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.RequestBody;

public class OrderListModelImpl implements OrderListModel {
    @Override
    public void GetUserOrderList(Context context, String url, RequestBody requestBody, final OrderListListener callBackListener) {
        // The context is used only to get the client instance; url and body are sent as given, and
        // the final listener is captured for use inside the callback.
        OkHttpClientManager.getInstance(context).postAsynHttp(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String result) {
                RoleDialog.dismissDialog();
                Log.d("onResult", result);
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ResponBean<List<OrderDetail>>>() {
                    }.getType();
                    ResponBean<List<OrderDetail>> orderList = gson.fromJson(result, type);
                    if (orderList.isSuccess()) {
                        // ListInit gets the whole wrapper rather than the unwrapped list.
                        callBackListener.ListInit(orderList);
                    } else {
                        // A failure flag calls onError while a parse error calls onShow with a
                        // fixed message, so the two cases reach the listener through different
                        // callbacks.
                        callBackListener.onError();
                    }
                } catch (Exception e) {
                    callBackListener.onShow("接口异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String requestUrl) {
                RoleDialog.dismissDialog();
                callBackListener.onShow("网络异常");
            }
        });
    }

    /**
     * 更改定单状态
     */
    @Override
    public void ChangeOrderStatus(Context context, String url, RequestBody requestBody, final OrderListListener callBackListener) {
        OkHttpClientManager.getInstance(context).postAsynHttp(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String result) {
                RoleDialog.dismissDialog();
                Log.d("onResult", result);
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ResponBean<String>>() {
                    }.getType();
                    ResponBean<String> orderList = gson.fromJson(result, type);
                    if (orderList.isSuccess()) {
                        // data's message is read only on success; a failure shows the server's
                        // resultNote instead.
                        callBackListener.ChangOrderSuccesss(orderList.getData().getMessage());
                    } else {
                        callBackListener.onShow(orderList.getResultNote());
                    }
                } catch (Exception e) {
                    callBackListener.onShow("接口异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String requestUrl) {
                RoleDialog.dismissDialog();
                callBackListener.onShow("网络异常");
            }
        });
    }

    @Override
    public void txfh(Context context, String url, RequestBody requestBody, final OrderListListener callBackListener) {
        OkHttpClientManager.getInstance(context).postAsynHttp(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String result) {
                RoleDialog.dismissDialog();
                Log.d("onResult", result);
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ResponBean<OrderRespon>>() {
                    }.getType();
                    // The reply is parsed with an OrderRespon payload, but only the success flag
                    // is used; a failure flag and a parse error show the same failure text.
                    ResponBean<OrderRespon> orderList = gson.fromJson(result, type);
                    if (orderList.isSuccess()) {
                        callBackListener.onShow("已提醒客服人员尽快发货");
                    } else {
                        callBackListener.onShow("提醒发货失败");
                    }
                } catch (Exception e) {
                    callBackListener.onShow("提醒发货失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String requestUrl) {
                RoleDialog.dismissDialog();
                callBackListener.onShow("网络异常");
            }
        });
    }
}
