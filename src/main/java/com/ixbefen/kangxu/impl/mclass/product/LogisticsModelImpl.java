/*
 * Turns the reply of a logistics query into LogisticsListener calls and closes the shared
 * RoleDialog on both success and failure. A successful reply is decoded as a ResponBean holding
 * LogisticsInfo. The data goes to onSuccessData, a server rejection's note goes to onShow, and
 * malformed input goes to onError.
 */
package com.ixbefen.kangxu.impl.mclass.product;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.callback.LogisticsListener;
import com.ixbefen.kangxu.model.LogisticsInfo;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;

public class LogisticsModelImpl extends BaseModeImpl {
    private Context context;
    private LogisticsListener listener;

    public LogisticsModelImpl(Context context, LogisticsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void onData(String stringJSON) {
        try {
            Type type = new TypeToken<ResponBean<LogisticsInfo>>() {
            }.getType();
            ResponBean<LogisticsInfo> bean = new Gson().fromJson(stringJSON, type);
            if (bean.isSuccess()) {
                listener.onSuccessData(bean.getData().getMessage());
            } else {
                listener.onShow(bean.getResultNote());
            }
        } catch (Exception e) {
            // Malformed JSON or a null payload reports the same message-less onError as a
            // transport failure in onErrors.
            listener.onError();
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String result, String tradeid, int callnum) {
        super.onSuccess(result, tradeid, callnum);
        // Dismissed before parsing, so the dialog closes even when onData reports an error.
        RoleDialog.dismissDialog();
        onData(result);
    }

    @Override
    public void onErrors(String errorinfo, String tradeid, int callnum) {
        super.onErrors(errorinfo, tradeid, callnum);
        RoleDialog.dismissDialog();
        listener.onError();
    }
}
