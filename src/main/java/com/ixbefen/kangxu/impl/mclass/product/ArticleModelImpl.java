/*
 * Turns the reply of an article list request, delivered by the base class through onSuccess or
 * onErrors, into ArticleListener calls. The body is parsed as a ResponBean holding a list of
 * ArticleDetail. On success the list and then the response's total record count go to the
 * listener; otherwise the server's note or a fixed message goes to onErrorArticle.
 */
package com.ixbefen.kangxu.impl.mclass.product;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.callback.ArticleListener;
import com.ixbefen.kangxu.model.ArticleDetail;
import com.ixbefen.kangxu.model.ResponBean;

import java.lang.reflect.Type;
import java.util.List;

public class ArticleModelImpl extends BaseModeImpl {
    private Context context;
    private ArticleListener listener;

    public ArticleModelImpl(Context context, ArticleListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void data(String response) {
        try {
            Type type = new TypeToken<ResponBean<List<ArticleDetail>>>() {
            }.getType();
            ResponBean<List<ArticleDetail>> bean = new Gson().fromJson(response, type);
            if (bean.isSuccess()) {
                listener.onSuccessData(bean.getData().getMessage());
                listener.setTotalCount(bean.getTotalRecordNum());
            } else {
                listener.onErrorArticle(bean.getResultNote());
            }
        } catch (Exception e) {
            listener.onErrorArticle("接口异常");
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String result, String tradeid, int callnum) {
        super.onSuccess(result, tradeid, callnum);
        // callnum is ignored, so every successful reply is parsed as an article list.
        data(result);
    }

    @Override
    public void onErrors(String errorinfo, String tradeid, int callnum) {
        super.onErrors(errorinfo, tradeid, callnum);
        // A transport error goes to the message-less onError, not to onErrorArticle.
        listener.onError();
    }
}
