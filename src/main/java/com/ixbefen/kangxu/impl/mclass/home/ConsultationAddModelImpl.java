/*
 * Parses replies for a consultation add screen and reports them to a ConsultationAddListener.
 * onSuccess dismisses the RoleDialog and routes by code: 0 is a submit whose success is only
 * signalled, 1 returns a string through onYcsf or onErrorYcsf, and 2 confirms an edit of
 * TrueinfosModel data. onErrors dismisses the dialog and defers to the base class; this class
 * calls no listener method on a network failure.
 */
package com.ixbefen.kangxu.impl.mclass.home;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.callback.ConsultationAddListener;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.TrueinfosModel;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;
import java.util.List;

public class ConsultationAddModelImpl extends BaseModeImpl {

    private ConsultationAddListener listener;

    public ConsultationAddModelImpl(ConsultationAddListener listener) {
        this.listener = listener;
    }

    //解析数据
    private void data(String response) {
        try {
            Gson gson = new Gson();

            Type type = new TypeToken<ResponBean<String>>() {
            }.getType();
            ResponBean<String> respon = gson.fromJson(response, type);
            if (respon.isSuccess()) {
                listener.onSuccess();
            } else {
                // On failure the message inside data, not resultNote, is shown; a parse error
                // shows a fixed message instead.
                listener.onShow(respon.getData().getMessage());
            }
        } catch (Exception e) {
            listener.onShow("接口异常");
            e.printStackTrace();
        }
    }


    private void ycsf(String response) {
        try {
            Gson gson = new Gson();

            Type type = new TypeToken<ResponBean<String>>() {
            }.getType();
            ResponBean<String> respone = gson.fromJson(response, type);
            if (respone.isSuccess()) {
                String data = respone.getData().getMessage();
                listener.onYcsf(data);
            } else {
                // Failure text also comes from data's message; a parse error sends a fixed message
                // to the same callback.
                listener.onErrorYcsf(respone.getData().getMessage());
            }
        } catch (Exception e) {
            listener.onErrorYcsf("接口异常");
        }
    }


    public void editTrueinfo(String response) {
        try {
            Gson gson = new Gson();

            Type type = new TypeToken<ResponBean<List<TrueinfosModel>>>() {
            }.getType();
            ResponBean<List<TrueinfosModel>> putlist = gson.fromJson(response, type);
            if (putlist.isSuccess()) {
                // The success flag alone is not enough; the reply must also carry a non-null list,
                // though the list itself is not passed on, only onSuccess and a fixed message.
                if (putlist.getData() != null && putlist.getData().getMessage() != null) {
                    listener.onSuccess();
                    listener.onShow("修改成功");
                } else {
                    listener.onError();
                }
            } else {
                listener.onError();
            }

        } catch (Exception e) {
            listener.onError();
        }

    }


    @Override
    public void onSuccess(String response, String url, int type) {
        super.onSuccess(response, url, type);
        RoleDialog.dismissDialog();
        // Codes other than 0, 1 and 2 only dismiss the dialog.
        switch (type) {
            case 0:
                data(response);
                break;
            case 1:
                ycsf(response);
                break;

            case 2:
                editTrueinfo(response);

                break;
        }
    }

    @Override
    public void onErrors(String response, String url, int type) {
        RoleDialog.dismissDialog();
        super.onErrors(response, url, type);
    }
}
