/*
 * Parses the response body for tag 0 into a ResponBean<String> and reduces it to a yes-or-no
 * outcome for a ConfirmModelListener. A success flag calls listener.onSuccess() with no payload;
 * otherwise the server's result note goes to listener.onShow. Both callbacks call
 * RoleDialog.dismissDialog() before anything is parsed.
 */
package com.ixbefen.kangxu.impl.mclass.inquiry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.impl.minterface.inquiry.ConfirmModelListener;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;

public class ConfirmModelImpl extends BaseModeImpl {
    private ConfirmModelListener listener;

    public ConfirmModelImpl(ConfirmModelListener listener) {
        this.listener = listener;
    }

    private void data(String s) {
        ResponBean<String> b;
        try {
            Gson gson = new Gson();
            // The empty anonymous TypeToken subclass keeps the full generic type
            // ResponBean<String> at runtime. A plain ResponBean.class would lose the type argument
            // to erasure.
            Type type = new TypeToken<ResponBean<String>>() {
            }.getType();
            b = gson.fromJson(s, type);
            if (b.isSuccess()) {
                listener.onSuccess();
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

    @Override
    public void onErrors(String s, String url, int tag) {
        RoleDialog.dismissDialog();
        super.onErrors(s, url, tag);
    }
}
