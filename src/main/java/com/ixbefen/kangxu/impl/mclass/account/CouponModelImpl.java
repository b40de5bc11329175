/*
 * Turns a coupon list reply into CouponListener calls by parsing it as a ResponBean holding a list
 * of CoupondataModel. The listener given to the constructor receives every result.
 */
package com.ixbefen.kangxu.impl.mclass.account;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.callback.CouponListener;
import com.ixbefen.kangxu.impl.minterface.account.CouponModel;
import com.ixbefen.kangxu.model.CoupondataModel;
import com.ixbefen.kangxu.model.ResponBean;

import java.util.List;

public class CouponModelImpl extends BaseModeImpl implements CouponModel {
    public CouponListener listener;

    public CouponModelImpl(CouponListener listener) {
        this.listener = listener;
    }

    @Override
    public void onErrors(String request, String error, int HandCode) {
        // Every error path calls onError before onShow, so the listener can reset its state before
        // the tip appears.
        listener.onError();
        listener.onShow("网络异常");
    }

    @Override
    public void onSuccess(String result, String request, int HandCode) {
        try {
            Gson gson = new Gson();
            ResponBean<List<CoupondataModel>> CatResponeBean = gson.fromJson(result, new TypeToken<ResponBean<List<CoupondataModel>>>() {
            }.getType());
            boolean success = CatResponeBean.isSuccess();
            if (success) {
                // ListInit receives the bean before onSuccess fires, so the list is in place when
                // success is handled. The request and HandCode arguments are not read.
                listener.ListInit(CatResponeBean);
                listener.onSuccess();
            } else {//结果异常
                listener.onError();
                listener.onShow(CatResponeBean.getResultNote());
            }
        } catch (Exception e) {
            listener.onError();
            listener.onShow("数据异常");
            e.printStackTrace();
        }
    }
}
