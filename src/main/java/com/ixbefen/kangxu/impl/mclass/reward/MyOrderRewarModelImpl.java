/*
 * Handles the reply to a request made through the base class. Both callbacks run the base
 * handling, close the progress dialog, and act only when the call's number is 0. A success body is
 * parsed as a JSON envelope holding a RewardModel, and its message goes to the listener's onData.
 * A refusal, a parse failure or a network error ends in the listener's onError.
 */
package com.ixbefen.kangxu.impl.mclass.reward;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.impl.minterface.reward.MyOrderRewarModelListenter;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.RewardModel;
import com.ixbefen.kangxu.widget.RoleDialog;

public class MyOrderRewarModelImpl extends BaseModeImpl{

    private MyOrderRewarModelListenter listener;

    public MyOrderRewarModelImpl(MyOrderRewarModelListenter listener) {
        this.listener = listener;
    }

    public void success(String data) {
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken keeps the generic type that erasure would drop. A null or
            // empty body gives a null bean; the exception is printed and the listener gets onError.
            ResponBean<RewardModel> bean = gson.fromJson(data, new TypeToken<ResponBean<RewardModel>>() {
            }.getType());
            // A false flag gives onError, and so does a missing data object, whose getMessage call
            // throws into the catch below.
            if (bean.isSuccess()) {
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
        // Any other number still closes the dialog but gives the listener nothing.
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
