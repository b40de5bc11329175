/*
 * Routes three kinds of response body to a DoctorDetailModelListener by the integer tag passed to
 * onSuccess: tag 0 goes to data, tag 1 to fee and tag 2 to jkxj. Each of these parses the body
 * with Gson into a ResponBean with its own payload type. When isSuccess() holds, it passes
 * getData().getMessage() to its own listener method; otherwise it hands getResultNote() to
 * listener.onShow. Any exception while parsing or while calling the listener ends in onShow with
 * the fixed text 接口异常.
 */
package com.ixbefen.kangxu.impl.mclass.inquiry;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.impl.minterface.inquiry.DoctorDetailModelListener;
import com.ixbefen.kangxu.model.ArticleDetail;
import com.ixbefen.kangxu.model.InquiryFeeModel;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;
import java.util.List;

public class DoctorDetailModelImpl extends BaseModeImpl {
    private DoctorDetailModelListener listener;

    public DoctorDetailModelImpl(DoctorDetailModelListener listener) {
        this.listener = listener;
    }

    private void data(String s) {
        ResponBean<String> b;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<String>>() {
            }.getType();
            b = gson.fromJson(s, type);
            if (b.isSuccess()) {
                // Only the success branch reads getData(), so a failed response with no data block
                // still reaches onShow. A successful one without it throws NullPointerException
                // and lands in the catch.
                listener.onSuccessFollow(b.getData().getMessage());
            } else {
                listener.onShow(b.getResultNote());
            }
        } catch (Exception e) {
            listener.onShow("接口异常");
            e.printStackTrace();
        }
    }

    private void fee(String s) {
        ResponBean<List<InquiryFeeModel>> b;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<List<InquiryFeeModel>>>() {
            }.getType();
            b = gson.fromJson(s, type);
            if (b.isSuccess()) {
                listener.onSuccessFee(b.getData().getMessage());
            } else {
                listener.onShow(b.getResultNote());
            }
        } catch (Exception e) {
            listener.onShow("接口异常");
            e.printStackTrace();
        }
    }


    private void jkxj(String s) {
        ResponBean<List<ArticleDetail>> b;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<List<ArticleDetail>>>() {
            }.getType();
            b = gson.fromJson(s, type);
            if (b.isSuccess()) {
                listener.onSuccessData(b.getData().getMessage());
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
        RoleDialog.dismissDialog();
        // The whole raw body is logged under dmxhh before the switch, so every response is logged,
        // including those whose tag no case handles.
        Log.d("dmxhh",s);
        switch (tag) {
            case 0:
                data(s);
                break;
            case 1:
                fee(s);
                break;
            case 2:
                jkxj(s);
                break;
        }
    }

    @Override
    public void onErrors(String s, String url, int tag) {
        RoleDialog.dismissDialog();
        super.onErrors(s, url, tag);
    }
}
