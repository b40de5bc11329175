/*
 * Posts a complaint body to the given URL and reports the reply to a ComplaintsListener. It calls
 * onSuccess() when the parsed ResponBean's success flag is set and otherwise shows a tip through
 * onShow. The reply payload is parsed only as a string and is never passed on.
 */
package com.ixbefen.kangxu.impl.mclass.account;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.callback.ComplaintsListener;
import com.ixbefen.kangxu.impl.minterface.account.ComplaintsModel;
import com.ixbefen.kangxu.model.ResponBean;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;

import okhttp3.RequestBody;

public class ComplaintsModelImpl implements ComplaintsModel {
    @Override
    public void submit(Context context, String url, RequestBody requestBody, final ComplaintsListener callBackListener) {
        OkHttpClientManager.getInstance(context).postAsynHttp(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String result) {
                Log.d("onResult", result);
                try {
                    Gson gson = new Gson();
                    ResponBean<String> CatResponeBean = gson.fromJson(result, new TypeToken<ResponBean<String>>() {
                    }.getType());
                    // A false flag shows the server's result note. Malformed or empty JSON throws
                    // and shows the fixed data-error tip instead.
                    if (CatResponeBean.isSuccess()) {
                        callBackListener.onSuccess();
                    } else {
                        callBackListener.onShow(CatResponeBean.getResultNote());
                    }

                } catch (Exception e) {
                    callBackListener.onShow("数据异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

                // A network error only shows the tip; this class never calls RoleDialog.
                callBackListener.onShow("网络异常");
            }
        });

    }

    @Override
    public void loadimage(Context context, String url, RequestBody requestBody, ComplaintsListener listener) {

    }
}
