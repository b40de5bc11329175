/*
 * Fetches two kinds of service info by posting the given body to the given URL: a list of
 * ServiceRespon through geturl and a single string through getphone. Both share one reply path:
 * log the raw text, parse it as a ResponBean, then hand the message to a typed success method.
 * Each failure, whether a false flag, a parse error or a network error, calls onError and then
 * onShow with the result note or a fixed tip. Neither method calls RoleDialog.
 */
package com.ixbefen.kangxu.impl.mclass.account;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.callback.IntroductionListener;
import com.ixbefen.kangxu.impl.minterface.account.IntroductionModel;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.ServiceRespon;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;

import java.util.List;

import okhttp3.RequestBody;

public class IntroductionModelImpl implements IntroductionModel {
    @Override
    public void geturl(Context context, String url, RequestBody requestBody, final IntroductionListener callBackListener) {
        OkHttpClientManager.getInstance(context).postAsynHttp(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String result) {
                Log.d("onResult", result);
                try {
                    Gson gson = new Gson();
                    ResponBean<List<ServiceRespon>> CatResponeBean = gson.fromJson(result, new TypeToken<ResponBean<List<ServiceRespon>>>() {
                    }.getType());
                    boolean success = CatResponeBean.isSuccess();
                    if (success) {
                        // The message is cast to a list of ServiceRespon and passed on as is. A
                        // null data wrapper throws and takes the data-error path.
                        callBackListener.onSuccess((List<ServiceRespon>) CatResponeBean.getData().getMessage());
                    } else {//结果异常
                        callBackListener.onError();
                        callBackListener.onShow(CatResponeBean.getResultNote());
                    }
                } catch (Exception e) {
                    callBackListener.onError();
                    callBackListener.onShow("数据异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // Each failure pairs onError with a tip, so a listener can clear a loading state
                // in onError.
                callBackListener.onError();
                callBackListener.onShow("网络异常");
            }
        });

    }

    @Override
    public void getphone(Context context, String url, RequestBody requestBody, final IntroductionListener callBackListener) {
        OkHttpClientManager.getInstance(context).postAsynHttp(url, requestBody, new NetResultCallback() {
            @Override
            public void onResult(String result) {
                Log.d("onResult", result);
                try {
                    Gson gson = new Gson();
                    ResponBean<String> CatResponeBean = gson.fromJson(result, new TypeToken<ResponBean<String>>() {
                    }.getType());
                    boolean success = CatResponeBean.isSuccess();
                    if (success) {
                        // The string message goes to onSuccessPhone unchanged, even when it is
                        // null.
                        callBackListener.onSuccessPhone(CatResponeBean.getData().getMessage());
                    } else {//结果异常
                        callBackListener.onError();
                        callBackListener.onShow(CatResponeBean.getResultNote());
                    }
                } catch (Exception e) {
                    callBackListener.onError();
                    callBackListener.onShow("数据异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                callBackListener.onError();
                callBackListener.onShow("网络异常");
            }
        });
    }
}
