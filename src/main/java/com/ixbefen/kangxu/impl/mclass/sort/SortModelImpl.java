/*
 * Loads two levels of categories and reports them to a SortListener. Each response arrives through
 * onSuccess with a number. A 0 is parsed as a list of CategorysDetail and reported through the Y
 * callbacks, and a 1 is parsed as a list of SecondLevelList and reported through the Two
 * callbacks. Both parsers pass the server's resultNote when the server refuses, and a fixed
 * message on any exception.
 */
package com.ixbefen.kangxu.impl.mclass.sort;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.callback.SortListener;
import com.ixbefen.kangxu.model.CategorysDetail;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.SecondLevelList;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.List;

public class SortModelImpl extends BaseModeImpl{

    private Context context;
    private SortListener listener;

    public SortModelImpl(Context context, SortListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void onYJ(String data) {
        try {
            Gson gson = new Gson();
            ResponBean<List<CategorysDetail>> bean = gson.fromJson(data, new TypeToken<ResponBean<List<CategorysDetail>>>() {
            }.getType());
            if (bean.isSuccess()) {
                listener.onSueccessY(bean.getData().getMessage());
            } else {
                listener.onErrorY(bean.getResultNote());
            }
        } catch (Exception e) {
            listener.onErrorY("接口异常");
            e.printStackTrace();
        }
    }

    private void onSuccesstwo(String data) {
        try {

            Gson gson = new Gson();
            ResponBean<List<SecondLevelList>> bean = gson.fromJson(data,
                    new TypeToken<ResponBean<List<SecondLevelList>>>() {
                    }.getType());
            if (bean.isSuccess()) {
                listener.onTwo(bean.getData().getMessage());
            } else {
                listener.onErrorTwo(bean.getResultNote());
            }

        } catch (Exception e) {
            listener.onErrorTwo("接口异常");
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(String data, String url, int number) {
        super.onSuccess(data, url, number);
        RoleDialog.dismissDialog();
        // This runs before the switch for every number, so the listener hears a generic success
        // even when the body later fails to parse or the number is neither 0 nor 1.
        listener.onSuccess();
        switch (number) {
            case 0:
                onYJ(data);
                break;
            case 1:
                onSuccesstwo(data);
                break;
        }
    }


    @Override
    public void onErrors(String url, String data, int number) {
        super.onErrors(url, data, number);
        RoleDialog.dismissDialog();
        // Errors are not routed by number: a failed call of either kind reaches this one generic
        // onError, not onErrorY or onErrorTwo.
        listener.onError();
    }
}
