/*
 * Handles the replies for two requests made through BaseModeImpl, which calls back onSuccess or
 * onErrors with the raw reply, the URL and an integer method code. onSuccess lets the base class
 * run first and then closes the dialog. It then routes the reply by code to a Gson parser that
 * forwards the payload or the result note to the listener given to the constructor.
 */
package com.ixbefen.kangxu.impl.mclass.account;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.impl.minterface.account.MySubordinateModelListener;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.SubordinateResult;
import com.ixbefen.kangxu.model.UserModel;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;

public class MySubordinateModel extends BaseModeImpl {

/**
 * Receives every parsed result and message; it is set only by the constructor.
 */
private  MySubordinateModelListener listener;

    public MySubordinateModel(MySubordinateModelListener listener) {
        this.listener = listener;
    }



   private  void data(String model){

       try {
           Type type = new TypeToken<ResponBean<SubordinateResult>>() {
           }.getType();
           ResponBean<SubordinateResult> resDataBean = new Gson().fromJson(model, type);
           // Success forwards the payload without a null check, failure shows the server's result
           // note, and any exception shows a fixed message.
           if (resDataBean.isSuccess()){
               listener.onSuccessData(resDataBean.getData().getMessage());
           }else {
               listener.onShow(resDataBean.getResultNote());
           }
       } catch (Exception e) {
           listener.onShow("接口异常");
           e.printStackTrace();
       }

   }
    /**
     * Follows the same pattern as data, but the payload is a UserModel and it goes to
     * onSuccessUpdate.
     */
    private  void update(String model){
        try {
            Type type = new TypeToken<ResponBean<UserModel>>() {
            }.getType();
            ResponBean<UserModel> resDataBean = new Gson().fromJson(model, type);
            if (resDataBean.isSuccess()){
                listener.onSuccessUpdate(resDataBean.getData().getMessage());
            }else {
                listener.onShow(resDataBean.getResultNote());
            }
        } catch (Exception e) {
            listener.onShow("接口异常");
            e.printStackTrace();
        }
    }
    @Override
    public void onSuccess(String model, String requestUrl, int method) {
        super.onSuccess(model, requestUrl, method);
      RoleDialog.dismissDialog();
        // 0: subordinate list, 1: user update
        switch (method){

            // Codes other than 0 and 1 match no case, so their replies are not parsed and the
            // listener gets no call.
            case 0:
                data(model);
                break;
            case 1:
                update(model);
                break;
        }
    }

    @Override
    public void onErrors(String error, String requestUrl, int method) {
        // The dialog is closed before the base class handles the error, which is the reverse of
        // the order in onSuccess.
        RoleDialog.dismissDialog();
        super.onErrors(error, requestUrl, method);
    }
}
