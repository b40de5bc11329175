/*
 * Fetches the points list with one asynchronous POST and passes the Gson-parsed list, or the
 * server's result note, to a PointListener.
 */
package com.ixbefen.kangxu.impl.mclass.account;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.callback.PointListener;
import com.ixbefen.kangxu.impl.minterface.account.PointModel;
import com.ixbefen.kangxu.model.PointDetail;
import com.ixbefen.kangxu.model.ResponBean;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.RequestBody;

public class PointModelImpl implements PointModel {

    /**
     * On success the list under getData().getMessage() is forwarded without a null check, so the
     * listener may receive null. A rejected reply sends only the result note, through onShow.
     */
    @Override
    public void GetPointList(Context context, String url, RequestBody body, final PointListener callBackListener) {
        OkHttpClientManager.getInstance(context)
                .postAsynHttp(url, body, new NetResultCallback() {
                    @Override
                    public void onResult(String result) {
                        Log.d("onResult", result);
                        try {

                            Type type = new TypeToken<ResponBean<List<PointDetail>>>() {}.getType();
                            ResponBean<List<PointDetail>> responBean = new Gson().fromJson(result, type);

                            if (responBean.isSuccess()) {
                                callBackListener.onSuccess(responBean.getData().getMessage());
                            } else {
                                callBackListener.onShow(responBean.getResultNote());
                            }

                        } catch (Exception e) {
                            // Malformed JSON, a null reply or null data, and exceptions thrown by
                            // the listener all end here as one fixed message.
                            callBackListener.onShow("数据异常");
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(String result) {
                        // A transport failure only shows a message, and onSuccess is not called.
                        callBackListener.onShow("网络异常");

                    }
                });
    }

}
