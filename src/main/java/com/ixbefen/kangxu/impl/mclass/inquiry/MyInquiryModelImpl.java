/*
 * Turns tag 0 response bodies into a list of InquiryModel for a MyInquiryModelListener. data
 * parses the body with Gson and calls onSuccessData with the list, or onShow with the result note.
 * The parsing matches FollowDoctorModelImpl; only the listener type differs.
 */
package com.ixbefen.kangxu.impl.mclass.inquiry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.impl.minterface.inquiry.MyInquiryModelListener;
import com.ixbefen.kangxu.model.InquiryModel;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;
import java.util.List;

public class MyInquiryModelImpl extends BaseModeImpl {
    private MyInquiryModelListener listener;

    public MyInquiryModelImpl(MyInquiryModelListener listener) {
        this.listener = listener;
    }

    private void data(String s) {
        ResponBean<List<InquiryModel>> b;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<List<InquiryModel>>>() {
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
        switch (tag) {
            case 0:
                data(s);
                break;
        }
    }

    /**
     * onErrors dismisses the dialog before calling super.onErrors, whereas onSuccess calls super
     * first. Whatever the base class does on error therefore runs with the dialog already
     * dismissed.
     */
    @Override
    public void onErrors(String s, String url, int tag) {
        RoleDialog.dismissDialog();
        super.onErrors(s, url, tag);
    }
}
