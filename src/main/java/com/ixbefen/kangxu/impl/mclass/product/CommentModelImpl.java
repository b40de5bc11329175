/*
 * Parses the reply to a comment submission into CommentListener calls. Replies arrive from the
 * base class through onSuccess, and only callnum 0 is handled. Its body is decoded as a ResponBean
 * holding a CommentDetail and reported either as the posted comment or as an error note.
 */
package com.ixbefen.kangxu.impl.mclass.product;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.callback.CommentListener;
import com.ixbefen.kangxu.model.CommentDetail;
import com.ixbefen.kangxu.model.ResponBean;

import java.lang.reflect.Type;

public class CommentModelImpl extends BaseModeImpl {

    private Context context;
    private CommentListener listener;

    public CommentModelImpl(Context context, CommentListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 评论成功
     */
    private void CommentSuccesss(String response) {
        try {
            Type type = new TypeToken<ResponBean<CommentDetail>>() {
            }.getType();
            ResponBean<CommentDetail> bean = new Gson().fromJson(response, type);
            // A null bean or null data throws inside the try and is reported with the fixed
            // message, not a server note.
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
        switch (callnum) {
            // 评论成功
            case 0:
                CommentSuccesss(result);
                break;
        }
    }

    @Override
    public void onErrors(String errorinfo, String tradeid, int callnum) {
        // Transport errors stop at the base class; the listener receives no callback for them.
        super.onErrors(errorinfo, tradeid, callnum);
    }
}
