/*
 * Posts address list, delete and update requests and reports each reply to an AddressListener as a
 * parsed ResponBean holding a list of AdderssDetail. GetUserAddrList and Update dismiss RoleDialog
 * on every reply or error, while DeleteAddr never calls it. The three treat the success flag
 * differently. The list call passes the bean on only when the flag is set, delete also shows the
 * result note on success, and Update ignores the flag.
 */
package com.ixbefen.kangxu.impl.mclass.account;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.callback.AddressListener;
import com.ixbefen.kangxu.impl.minterface.account.AddressModel;
import com.ixbefen.kangxu.model.AdderssDetail;
import com.ixbefen.kangxu.model.ResponBean;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.List;

import okhttp3.RequestBody;

public class AddressModelImpl implements AddressModel {
    @Override
    public void GetUserAddrList(Context context, String url, RequestBody requestBody, final AddressListener callBackListener) {
        OkHttpClientManager.getInstance(context).postAsynHttp(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String result) {
                RoleDialog.dismissDialog();
                Log.d("onResult", result);
                try {
                    Gson gson = new Gson();
                    ResponBean<List<AdderssDetail>> CatResponeBean = gson.fromJson(result, new TypeToken<ResponBean<List<AdderssDetail>>>() {
                    }.getType());
                    boolean success = CatResponeBean.isSuccess();
                    // A false flag or a parse error shows a tip through the listener after the
                    // dialog is dismissed.
                    if (success) {
                        // For a set flag the listener gets only the bean, with no tip.
                        callBackListener.onSuccess(CatResponeBean);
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
    public void DeleteAddr(Context context, String url, RequestBody requestBody, final AddressListener callBackListener) {
        // This request does not call RoleDialog on any path, so any dialog shown by the caller
        // stays up.
        OkHttpClientManager.getInstance(context).postAsynHttp(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String result) {
                Log.d("onResult", result);
                try {
                    Gson gson = new Gson();
                    ResponBean<List<AdderssDetail>> CatResponeBean = gson.fromJson(result, new TypeToken<ResponBean<List<AdderssDetail>>>() {
                    }.getType());
                    boolean success = CatResponeBean.isSuccess();
                    if (success) {
                        // On success the listener gets the bean first and then the server's result
                        // note as a tip, so a delete both refreshes the data and shows a message.
                        callBackListener.onSuccess(CatResponeBean);
                        callBackListener.onShow(CatResponeBean.getResultNote());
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
                callBackListener.onShow("网络异常");
            }
        });

    }

    @Override
    public void Update(Context context, String url, RequestBody requestBody, final AddressListener callBackListener) {
        OkHttpClientManager.getInstance(context).postAsynHttp(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String result) {
                RoleDialog.dismissDialog();

                Log.d("onResult", result);
                try {
                    Gson gson = new Gson();
                    ResponBean<List<AdderssDetail>> CatResponeBean = gson.fromJson(result, new TypeToken<ResponBean<List<AdderssDetail>>>() {
                    }.getType());
                    // Any reply that parses goes to onSuccess(bean) whatever its success flag, so
                    // the check is left to the listener.
                    callBackListener.onSuccess(CatResponeBean);
                } catch (Exception e) {
                    // On a parse failure the no-argument onSuccess still fires before the
                    // data-error tip, so the listener learns the request finished even without a
                    // bean.
                    callBackListener.onSuccess();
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
