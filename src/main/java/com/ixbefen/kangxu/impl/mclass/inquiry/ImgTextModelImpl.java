/*
 * Dispatches response bodies for an ImgTextModelListener by tag. Tag 0 only reports success
 * through listener.onSuccess(), tag 1 delivers an InquiryModel to onSuccessDoctor, and tag 2
 * delivers a TrueinfosModel to onSuccessTrueinfos. Failed responses pass their result note to
 * listener.onShow. Only data retries a body that cannot be read as its expected type; doctor and
 * trueinfos go straight to the fixed text 接口异常.
 */
package com.ixbefen.kangxu.impl.mclass.inquiry;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.impl.minterface.inquiry.ImgTextModelListener;
import com.ixbefen.kangxu.model.InquiryModel;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.TrueinfosModel;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;

public class ImgTextModelImpl extends BaseModeImpl {
    private ImgTextModelListener listener;

    public ImgTextModelImpl(ImgTextModelListener listener) {
        this.listener = listener;
    }

    private void data(String s) {
        ResponBean<InquiryModel> b;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<InquiryModel>>() {
            }.getType();
            b = gson.fromJson(s, type);
            if (b.isSuccess()) {
                listener.onSuccess();
            } else {
                listener.onShow(b.getResultNote());
            }
        } catch (Exception e) {
            // When the body cannot be read as ResponBean<InquiryModel>, for example because its
            // data field holds a plain string instead of an object, it is parsed again as
            // ResponBean<String> and that string is shown. The fixed text appears only if this
            // second parse or getData() also fails.
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponBean<String>>() {
                }.getType();
                ResponBean<String> r = gson.fromJson(s, type);
                listener.onShow(r.getData().getMessage());
            } catch (Exception e1) {
                listener.onShow("接口异常");
            }
            // The stack trace printed is that of the first failure, not of the retry.
            e.printStackTrace();
        }
    }

    private void doctor(String s) {
        ResponBean<InquiryModel> b;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<InquiryModel>>() {
            }.getType();
            b = gson.fromJson(s, type);
            if (b.isSuccess()) {
                listener.onSuccessDoctor(b.getData().getMessage());
            } else {
                listener.onShow(b.getResultNote());
            }
        } catch (Exception e) {
            listener.onShow("接口异常");
            e.printStackTrace();
        }
    }

    private void trueinfos(String s) {
        ResponBean<TrueinfosModel> b;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<TrueinfosModel>>() {
            }.getType();
            b = gson.fromJson(s, type);
            if (b.isSuccess()) {
                listener.onSuccessTrueinfos(b.getData().getMessage());
            } else {
                listener.onShow(b.getResultNote());
            }
        } catch (Exception e) {
            listener.onShow("接口异常");
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(String s, String url, int tag) {
        super.onSuccess(s, url, tag);
        // The log tag is built from the request tag, so a tag 2 response is logged under body---2.
        // Logging happens before the dialog is dismissed.
        Log.d("body---" + tag, s);
        RoleDialog.dismissDialog();
        switch (tag) {
            case 0:
                data(s);
                break;
            case 1:
                doctor(s);
                break;
            case 2:
                trueinfos(s);
                break;
        }
    }

    @Override
    public void onErrors(String s, String url, int tag) {
        RoleDialog.dismissDialog();
        super.onErrors(s, url, tag);
    }
}
