/*
 * Sends three asynchronous POST requests (fetch the list, delete entries, add an entry to the
 * cart) and reports each outcome to a MyHistoryListener. Every handler closes the RoleDialog first
 * and parses the reply with Gson into a ResponBean whose getData().getMessage() holds the typed
 * payload. It then chooses a listener call from the success flag and a null check on that payload.
 * Exceptions raised while parsing or while calling the listener are caught and shown as one fixed
 * message, and transport errors as another. No fields are held, so the requests are independent of
 * each other.
 */
package com.ixbefen.kangxu.impl.mclass.account;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.callback.MyHistoryListener;
import com.ixbefen.kangxu.impl.minterface.account.MyHistoryModel;
import com.ixbefen.kangxu.model.OrderObject;
import com.ixbefen.kangxu.model.HistoryDetail;
import com.ixbefen.kangxu.model.ResponBean;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.RequestBody;

public class MyHistoryModelImpl implements MyHistoryModel {



    /**
     * The list callback receives the full ResponBean and only when success is set and the list is
     * non-null. Both other outcomes call onError without any message.
     */
    @Override
    public void GetHistory(Context context, String url, RequestBody body, final MyHistoryListener callBackListener) {
        OkHttpClientManager.getInstance(context)
                .postAsynHttp(url, body, new NetResultCallback() {
                    @Override
                    public void onResult(String result) {
                       RoleDialog.dismissDialog();
                        Log.d("onResult", result);
                        try {

                            // Gson needs this captured generic type to produce HistoryDetail
                            // objects inside the list, because a plain class literal would lose
                            // the type arguments to erasure.
                            Type type = new TypeToken<ResponBean<List<HistoryDetail>>>() {}.getType();
                            ResponBean<List<HistoryDetail>> responBean = new Gson().fromJson(result, type);

                            if (responBean.isSuccess()) {
                                if(responBean.getData().getMessage()!=null){
                                    callBackListener.ListInit(responBean);
                                }else {
                                    callBackListener.onError();
                                }

                            } else {
                                callBackListener.onError();
                            }

                        } catch (Exception e) {
                            // This also catches the NullPointerException from a null parse result
                            // or null data. Such replies therefore surface as the fixed message,
                            // not as onError.
                            callBackListener.onShow("接口异常");
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(String result) {
                        // On a network failure only onShow is called, so the listener must not
                        // wait for onError or ListInit to learn that the request has ended.
                        RoleDialog.dismissDialog();
                        callBackListener.onShow("网络异常");

                    }
                });
    }

    /**
     * Deletes history entries. Unlike the fetch, a rejected reply also forwards the server's
     * result note, after onDeleteError.
     */
    @Override
    public void Delete(Context context, String url, RequestBody body, final MyHistoryListener callBackListener) {
        OkHttpClientManager.getInstance(context)
                .postAsynHttp(url, body, new NetResultCallback() {
                    @Override
                    public void onResult(String result) {
                        RoleDialog.dismissDialog();
                        Log.d("onResult", result);
                        try {

                            Type type = new TypeToken<ResponBean<String>>() {}.getType();
                            ResponBean<String> responBean = new Gson().fromJson(result, type);

                            if (responBean.isSuccess()) {
                                if(responBean.getData().getMessage()!=null){
                                    // The String payload goes to onDeleteSuccess as it is, and any
                                    // non-null value counts as success.
                                    callBackListener.onDeleteSuccess(responBean.getData().getMessage());
                                }else {
                                    callBackListener.onDeleteError();
                                }

                            } else {
                                callBackListener.onDeleteError();
                                callBackListener.onShow(responBean.getResultNote());
                            }

                        } catch (Exception e) {
                            callBackListener.onShow("接口异常");
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(String result) {
                        RoleDialog.dismissDialog();
                        callBackListener.onShow("网络异常");

                    }
                });
    }
    /**
     * Adds a history item to the cart. A non-null message counts as success; the OrderObject
     * content is otherwise ignored.
     */
    @Override
    public void addcart(Context context, String url, RequestBody body, final MyHistoryListener callBackListener) {
        OkHttpClientManager.getInstance(context)
                .postAsynHttp(url, body, new NetResultCallback() {
                    @Override
                    public void onResult(String result) {
                        RoleDialog.dismissDialog();
                        Log.d("onResult", result);
                        try {
                            // A reply that is successful but has no message field gives
                            // onErrorAddCart without any note.
                            Type type = new TypeToken<ResponBean<OrderObject>>() {
                            }.getType();
                            ResponBean<OrderObject> responBean = new Gson().fromJson(result, type);

                            if (responBean.isSuccess()) {
                                if(responBean.getData().getMessage()!=null){
                                    callBackListener.onSuccessAddCart();
                                }else {
                                    callBackListener.onErrorAddCart();
                                }

                            } else {
                                // The listener sees onErrorAddCart before onShow with the server
                                // note.
                                callBackListener.onErrorAddCart();
                                callBackListener.onShow(responBean.getResultNote());
                            }

                        } catch (Exception e) {
                            callBackListener.onShow("接口异常");
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(String result) {
                        RoleDialog.dismissDialog();
                        callBackListener.onShow("网络异常");

                    }
                });
    }
}
