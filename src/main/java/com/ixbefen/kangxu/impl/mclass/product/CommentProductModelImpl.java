/*
 * Converts the reply of a product comment request into CommentProductListener calls. Every
 * successful reply, whatever its callnum, is decoded as a ResponBean holding a CommentProduct. The
 * payload goes to onSuccessComent; otherwise the server's note or a fixed message goes to
 * onErrorComent.
 */
package com.ixbefen.kangxu.impl.mclass.product;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.callback.CommentProductListener;
import com.ixbefen.kangxu.model.CommentProduct;
import com.ixbefen.kangxu.model.ResponBean;

import java.lang.reflect.Type;

public class CommentProductModelImpl extends BaseModeImpl {
    private Context context;
    private CommentProductListener listener;

    public CommentProductModelImpl(Context context, CommentProductListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void onDataSuccess(String response) {
        try {
            Type type = new TypeToken<ResponBean<CommentProduct>>() {
            }.getType();
            ResponBean<CommentProduct> bean = new Gson().fromJson(response, type);
            // Parse failures and null payloads throw inside the try and end in onErrorComent with
            // the fixed text.
            if (bean.isSuccess()) {
                listener.onSuccessComent(bean.getData().getMessage());
            } else {
                listener.onErrorComent(bean.getResultNote());
            }
        } catch (Exception e) {
            listener.onErrorComent("接口异常");
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String result, String tradeid, int callnum) {
        super.onSuccess(result, tradeid, callnum);
        onDataSuccess(result);
    }

    @Override
    public void onErrors(String errorinfo, String tradeid, int callnum) {
        // Only the base class sees transport errors; no listener method is called.
        super.onErrors(errorinfo, tradeid, callnum);
    }
}
