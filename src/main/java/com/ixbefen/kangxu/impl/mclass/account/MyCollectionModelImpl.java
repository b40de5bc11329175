/*
 * Runs three asynchronous POST requests (fetch a collection list, delete, add to cart) through the
 * shared OkHttpClientManager and turns each JSON reply into calls on a MyCollectionListener. Each
 * handler parses the reply with Gson into a ResponBean whose getData().getMessage() holds the
 * typed payload. It then picks a listener call from the success flag and from whether that payload
 * is null. Exceptions raised while parsing or while calling the listener end in onShow with one
 * fixed text, and transport failures end in onShow with another. The class holds no fields, so
 * calls may come in any order.
 */
package com.ixbefen.kangxu.impl.mclass.account;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.callback.MyCollectionListener;
import com.ixbefen.kangxu.impl.minterface.account.MyCollectionModel;
import com.ixbefen.kangxu.model.OrderObject;
import com.ixbefen.kangxu.model.CollectionDetail;
import com.ixbefen.kangxu.model.ResponBean;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.RequestBody;

public class MyCollectionModelImpl implements MyCollectionModel {


    /**
     * Requests the collection list. ListInit receives the whole ResponBean, not just the list, and
     * only when success is set and the list is non-null; both other outcomes call onError with no
     * message.
     */
    @Override
    public void GetCollectionList(Context context, String url, RequestBody body, final MyCollectionListener callBackListener) {
        OkHttpClientManager.getInstance(context)
                .postAsynHttp(url, body, new NetResultCallback() {
                    @Override
                    public void onResult(String result) {
                     // The progress dialog is closed before parsing, so it goes away whether the
                     // reply is then accepted, rejected or fails to parse.
                     RoleDialog.dismissDialog();
                        Log.d("onResult", result);
                        try {

                            // The anonymous TypeToken subclass keeps the full generic type at run
                            // time, which Gson needs to build CollectionDetail items instead of
                            // untyped maps.
                            Type type = new TypeToken<ResponBean<List<CollectionDetail>>>() {}.getType();
                            ResponBean<List<CollectionDetail>> responBean = new Gson().fromJson(result, type);

                            if (responBean.isSuccess()) {
                                // A successful reply can still carry no payload. That case is
                                // reported as onError, the same as a rejected reply, so ListInit
                                // never gets a null list. A null ResponBean or null data throws
                                // here and lands in the catch block.
                                if(responBean.getData().getMessage()!=null){
                                    callBackListener.ListInit(responBean);
                                }else {
                                    callBackListener.onError();
                                }

                            } else {
                                callBackListener.onError();
                            }

                        } catch (Exception e) {
                            // Reached on malformed JSON and on a null reply or null data. It is
                            // also reached when a listener method throws, since those calls sit
                            // inside the try.
                            callBackListener.onShow("接口异常");
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(String result) {
                        // A transport failure closes the dialog and shows a fixed message; the
                        // listener's onError is not called on this path.
                        RoleDialog.dismissDialog();
                        callBackListener.onShow("网络异常");

                    }
                });
    }







    @Override
    public void Delete(Context context, String url, RequestBody body, final MyCollectionListener callBackListener) {
        OkHttpClientManager.getInstance(context)
                .postAsynHttp(url, body, new NetResultCallback() {
                    @Override
                    public void onResult(String result) {
                        Log.d("onResult", result);
                        try {

                            Type type = new TypeToken<ResponBean<String>>() {}.getType();
                            ResponBean<String> responBean = new Gson().fromJson(result, type);

                            // On a rejected reply the listener gets onDeleteError first and then
                            // onShow with the server's result note. A success with a null payload
                            // gets only onDeleteError, with no note.
                            if (responBean.isSuccess()) {
                                if(responBean.getData().getMessage()!=null){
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
                        callBackListener.onShow("网络异常");

                    }
                });
    }

    /**
     * Adds a collected item to the cart. Only success or failure is passed on; the parsed
     * OrderObject is not handed to the listener.
     */
    @Override
    public void addcart(Context context, String url, RequestBody body, final MyCollectionListener callBackListener) {
        OkHttpClientManager.getInstance(context)
                .postAsynHttp(url, body, new NetResultCallback() {
                    @Override
                    public void onResult(String result) {
                       RoleDialog.dismissDialog();
                        Log.d("onResult", result);
                        try {
                            // The OrderObject payload is parsed only so that the null check below
                            // can run.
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
