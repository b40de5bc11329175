/*
 * Sends five account requests as asynchronous POSTs, parses each JSON reply with Gson into a
 * ResponBean, and reports to one UserCenterListener. In the four methods that start with Update, a
 * rejected reply calls onError and then onShow with the server's result note, and a parse or
 * listener exception gives a fixed message. The password path is the only one that writes local
 * state: it copies custom_pw from the reply into the user record kept by SharedPredUtils. The
 * methods share no fields.
 */
package com.ixbefen.kangxu.impl.mclass.account;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.callback.UserCenterListener;
import com.ixbefen.kangxu.impl.minterface.account.UserCenterModel;
import com.ixbefen.kangxu.model.ContactPerson;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.UserInformationDate;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;
import com.ixbefen.kangxu.util.SharedPredUtils;

import java.lang.reflect.Type;

import okhttp3.RequestBody;

public class UserCenterModelImpl implements UserCenterModel {



    /**
     * The String payload is passed to ShowUpdateAvatar without a check, so it can be null.
     */
    @Override
    public void UpdateAvatar(Context context, String url, RequestBody body, final UserCenterListener callBackListener) {
        OkHttpClientManager.getInstance(context)
                .postAsynHttp(url, body, new NetResultCallback() {
                    @Override
                    public void onResult(String result) {
                        Log.d("onResult", result);
                        try {

                            Type type = new TypeToken<ResponBean<String>>() {}.getType();
                            ResponBean<String> responBean = new Gson().fromJson(result, type);

                            if (responBean.isSuccess()) {

                                callBackListener.ShowUpdateAvatar(responBean.getData().getMessage());

                            } else {
                                // Every rejected reply runs both calls: onError first, then onShow
                                // with the result note.
                                callBackListener.onError();
                                callBackListener.onShow(responBean.getResultNote());
                            }

                        } catch (Exception e) {
                            callBackListener.onShow("数据异常");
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
     * The parsed UserInformationDate is discarded, and ShowUpdateNickname only signals success
     * without carrying any data.
     */
    @Override
    public void UpdateNickname(Context context, String url, RequestBody body, final UserCenterListener callBackListener) {
        OkHttpClientManager.getInstance(context)
                .postAsynHttp(url, body, new NetResultCallback() {
                    @Override
                    public void onResult(String result) {
                        Log.d("onResult", result);
                        try {

                            Type type = new TypeToken<ResponBean<UserInformationDate>>() {}.getType();
                            ResponBean<UserInformationDate> responBean = new Gson().fromJson(result, type);

                            if (responBean.isSuccess()) {

                                callBackListener.ShowUpdateNickname();
                            } else {
                                callBackListener.onError();
                                callBackListener.onShow(responBean.getResultNote());
                            }

                        } catch (Exception e) {
                            // Bad JSON, a null reply or null data, and exceptions thrown by the
                            // listener all end in this one message, with no onError call.
                            callBackListener.onShow("数据异常");
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(String result) {
                        callBackListener.onShow("网络异常");

                    }
                });
    }

    @Override
    public void UpdatePass(Context context, String url, RequestBody body, final UserCenterListener callBackListener) {
        OkHttpClientManager.getInstance(context)
                .postAsynHttp(url, body, new NetResultCallback() {
                    @Override
                    public void onResult(String result) {
                        Log.d("onResult", result);
                        try {

                            Type type = new TypeToken<ResponBean<UserInformationDate>>() {}.getType();
                            ResponBean<UserInformationDate> responBean = new Gson().fromJson(result, type);

                            if (responBean.isSuccess()) {
                                // The callback uses the method's own context parameter. The user
                                // is saved, with the password the server's reply holds now, before
                                // ShowUpdatePass, so reads after that callback see the saved record.
                                final UserInformationDate userbean = SharedPredUtils.GetUser(context);
                                // If the reply's data or message is null, or GetUser returns null,
                                // this line throws. The catch then shows the fixed message, and
                                // the saved user is left unchanged because saveUser is never
                                // reached.
                                userbean.setCustom_pw(responBean.getData().getMessage().getCustom_pw());
                                SharedPredUtils.saveUser(context,userbean);
                                callBackListener.ShowUpdatePass();
                            } else {
                                callBackListener.onError();
                                callBackListener.onShow(responBean.getResultNote());
                            }

                        } catch (Exception e) {
                            callBackListener.onShow("数据异常");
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
     * On success ShowUpdateContact runs before Contact, so the listener learns that the update
     * finished before it receives the ContactPerson from the reply.
     */
    @Override
    public void UpdateContact(Context context, String url, RequestBody body, final UserCenterListener callBackListener) {
        OkHttpClientManager.getInstance(context)
                .postAsynHttp(url, body, new NetResultCallback() {
                    @Override
                    public void onResult(String result) {
                        Log.d("onResult", result);
                        try {

                            Type type = new TypeToken<ResponBean<ContactPerson>>() {}.getType();
                            ResponBean<ContactPerson> responBean = new Gson().fromJson(result, type);

                            if (responBean.isSuccess()) {

                                callBackListener.ShowUpdateContact();
                                callBackListener.Contact(responBean.getData().getMessage());
                            } else {
                                callBackListener.onError();
                                callBackListener.onShow(responBean.getResultNote());
                            }

                        } catch (Exception e) {
                            callBackListener.onShow("数据异常");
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
     * Loads the contact person. A success calls only Contact, and a rejected reply calls onError
     * and then onShow, as the updates do.
     */
    @Override
    public void getContact(Context context, String url, RequestBody body, final UserCenterListener callBackListener) {
        OkHttpClientManager.getInstance(context)
                .postAsynHttp(url, body, new NetResultCallback() {
                    @Override
                    public void onResult(String result) {
                        Log.d("onResult", result);
                        try {

                            Type type = new TypeToken<ResponBean<ContactPerson>>() {}.getType();
                            ResponBean<ContactPerson> responBean = new Gson().fromJson(result, type);

                            if (responBean.isSuccess()) {
                                callBackListener.Contact(responBean.getData().getMessage());
                            } else {
                                callBackListener.onError();
                                callBackListener.onShow(responBean.getResultNote());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(String result) {
                    }
                });
    }
}
