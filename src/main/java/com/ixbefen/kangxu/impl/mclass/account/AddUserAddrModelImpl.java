/*
 * Sends address add, detail and update requests through the shared OkHttp client and turns each
 * JSON reply into calls on an AddressListener. All three methods follow one pattern: post the
 * given body to the given URL, dismiss RoleDialog as soon as a reply or error arrives, and log the
 * raw reply. They then parse it as a ResponBean of AdderssDetail and report success, or pass a tip
 * to onShow. Every callback path dismisses RoleDialog, so a caller may show it before calling.
 */
package com.ixbefen.kangxu.impl.mclass.account;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.callback.AddressListener;
import com.ixbefen.kangxu.impl.minterface.account.AddUserAddrModel;
import com.ixbefen.kangxu.model.AdderssDetail;
import com.ixbefen.kangxu.model.ResponBean;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;
import com.ixbefen.kangxu.widget.RoleDialog;

import okhttp3.RequestBody;

public class AddUserAddrModelImpl implements AddUserAddrModel {
    @Override
    public void AddAddr(Context context, String url, RequestBody requestBody, final AddressListener callBackListener) {
        OkHttpClientManager.getInstance(context).postAsynHttp(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String result) {
                RoleDialog.dismissDialog();
                // The raw reply is logged before parsing, so a reply that fails to parse still
                // appears in the log.
                Log.d("onResult", result);
                try {
                    Gson gson = new Gson();
                    ResponBean<AdderssDetail> CatResponeBean = gson.fromJson(result, new TypeToken<ResponBean<AdderssDetail>>() {
                    }.getType());
                    boolean success = CatResponeBean.isSuccess();
                    if (success) {
                        callBackListener.onSuccess();
                    } else {//结果异常
                        callBackListener.onShow(CatResponeBean.getResultNote());

                    }
                } catch (Exception e) {
                    // Any parse failure lands here and shows the data-error tip. This includes an
                    // empty reply, for which Gson returns null, so isSuccess throws.
                    callBackListener.onShow("数据异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                RoleDialog.dismissDialog();
                // A network failure never reaches the parser; only the dismissal and the network
                // tip happen.
                callBackListener.onShow("网络异常");

            }
        });

    }

    @Override
    public void GetAddrDetail(Context context, String url, RequestBody requestBody, final AddressListener callBackListener) {
        OkHttpClientManager.getInstance(context).postAsynHttp(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String result) {
                RoleDialog.dismissDialog();
                Log.d("onResult", result);
                try {
                    Gson gson = new Gson();
                    ResponBean<AdderssDetail> CatResponeBean = gson.fromJson(result, new TypeToken<ResponBean<AdderssDetail>>() {
                    }.getType());
                    boolean success = CatResponeBean.isSuccess();
                    if (success) {
                        AdderssDetail adderssDetail = CatResponeBean.getData().getMessage();
                        callBackListener.onSuccessDetail(adderssDetail);
                    } else {//结果异常
                        callBackListener.onShow(CatResponeBean.getResultNote());
                    }
                } catch (Exception e) {
                    callBackListener.onShow("数据异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                RoleDialog.dismissDialog();
                callBackListener.onShow("网络异常");
            }
        });
    }

    @Override
    public void UpdateAddr(Context context, String url, RequestBody requestBody, final AddressListener callBackListener) {
        OkHttpClientManager.getInstance(context).postAsynHttp(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String result) {
                RoleDialog.dismissDialog();
                Log.d("onResult", result);
                try {
                    Gson gson = new Gson();
                    ResponBean<AdderssDetail> CatResponeBean = gson.fromJson(result, new TypeToken<ResponBean<AdderssDetail>>() {
                    }.getType());
                    boolean success = CatResponeBean.isSuccess();
                    if (success) {
                        callBackListener.onSuccess();
                    } else {//结果异常
                        callBackListener.onShow(CatResponeBean.getResultNote());

                    }
                } catch (Exception e) {
                    callBackListener.onShow("数据异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                RoleDialog.dismissDialog();
                callBackListener.onShow("网络异常");
            }
        });

    }
}
