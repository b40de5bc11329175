/*
 * Turns the reply to a request into a message for a MyTeamModelListener. The overridden callbacks
 * first let the base class handle the response, then close the progress dialog. Only number 0 goes
 * further: success parses the body as a ResponBean wrapping a TeamModel, and onErrors reports a
 * plain onError.
 */
package com.ixbefen.kangxu.impl.mclass.reward;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.impl.minterface.reward.MyTeamModelListenter;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.TeamModel;
import com.ixbefen.kangxu.widget.RoleDialog;

public class MyTeamModelImpl extends BaseModeImpl {

    private MyTeamModelListenter listener;

    public MyTeamModelImpl(MyTeamModelListenter listener) {
        this.listener = listener;
    }


    public void success(String data) {
        try {
            Gson gson = new Gson();
            // If the body fails to parse or is null, the exception is printed. The listener
            // then gets onError.
            ResponBean<TeamModel> bean = gson.fromJson(data, new TypeToken<ResponBean<TeamModel>>() {
            }.getType());
            if (bean.isSuccess()) {
                // Reached only when the flag is true; a null data object still throws here and
                // ends in onError.
                listener.onData(bean.getData().getMessage());
            } else {
                listener.onError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError();
        }
    }

    @Override
    public void onSuccess(String data, String url, int number) {
        super.onSuccess(data, url, number);
        RoleDialog.dismissDialog();
        // Any other number is dropped silently after the dialog closes.
        if (number == 0) {
            success(data);
        }
    }


    @Override
    public void onErrors(String url, String data, int number) {
        super.onErrors(url, data, number);
        RoleDialog.dismissDialog();
        if (number == 0) {
            listener.onError();
        }
    }
}
