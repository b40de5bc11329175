/*
 * Serves an InquiryHomeModelListener with two lists. Tag 0 bodies are parsed by data into
 * DoctorModel entries for onSuccessData, and tag 1 bodies are parsed by getcategory into
 * CategoryModel entries for onSuccessCategory. In both, isSuccess() picks between delivering
 * getData().getMessage() and passing getResultNote() to onShow. Every exception becomes the fixed
 * text 接口异常.
 */
package com.ixbefen.kangxu.impl.mclass.inquiry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.impl.minterface.inquiry.InquiryHomeModelListener;
import com.ixbefen.kangxu.model.CategoryModel;
import com.ixbefen.kangxu.model.DoctorModel;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;
import java.util.List;

public class InquiryHomeModel extends BaseModeImpl {
    private InquiryHomeModelListener listener;

    public InquiryHomeModel(InquiryHomeModelListener listener) {
        this.listener = listener;
    }

    private void data(String s) {
        ResponBean<List<DoctorModel>> b;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<List<DoctorModel>>>() {
            }.getType();
            b = gson.fromJson(s, type);
            if (b.isSuccess()) {
                listener.onSuccessData(b.getData().getMessage());
            } else {
                listener.onShow(b.getResultNote());
            }
        } catch (Exception e) {
            // If the data list holds an element Gson cannot map to DoctorModel, fromJson throws
            // JsonSyntaxException. The whole list is then dropped rather than partly shown.
            listener.onShow("接口异常");
            e.printStackTrace();
        }
    }


    private void getcategory(String s) {
        ResponBean<List<CategoryModel>> b;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<List<CategoryModel>>>() {
            }.getType();
            b = gson.fromJson(s, type);
            if (b.isSuccess()) {
                listener.onSuccessCategory(b.getData().getMessage());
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
        // dismissDialog runs on every response whatever its tag, so if both requests are in
        // flight, the first one to return dismisses it. A tag other than 0 or 1 is ignored without
        // any listener call.
        switch (tag) {
            case 0:
                data(s);
                break;
            case 1:
                getcategory(s);
                break;
        }
    }

    @Override
    public void onErrors(String s, String url, int tag) {
        RoleDialog.dismissDialog();
        super.onErrors(s, url, tag);
    }
}
