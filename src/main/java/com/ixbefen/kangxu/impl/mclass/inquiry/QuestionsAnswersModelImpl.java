/*
 * Delivers a list of QuestionsAnswersModel to a QuestionsAnswersModelListener. onSuccess dismisses
 * the RoleDialog and sends tag 0 bodies to data, which uses Gson with a TypeToken for
 * ResponBean<List<QuestionsAnswersModel>>. data then calls onSuccessData with
 * getData().getMessage(), or onShow with getResultNote().
 */
package com.ixbefen.kangxu.impl.mclass.inquiry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.impl.minterface.inquiry.QuestionsAnswersModelListener;
import com.ixbefen.kangxu.model.QuestionsAnswersModel;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;
import java.util.List;

public class QuestionsAnswersModelImpl extends BaseModeImpl {
    private QuestionsAnswersModelListener listener;

    public QuestionsAnswersModelImpl(QuestionsAnswersModelListener listener) {
        this.listener = listener;
    }

    private void data(String s) {
        ResponBean<List<QuestionsAnswersModel>> b;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<List<QuestionsAnswersModel>>>() {
            }.getType();
            b = gson.fromJson(s, type);
            if (b.isSuccess()) {
                listener.onSuccessData(b.getData().getMessage());
            } else {
                listener.onShow(b.getResultNote());
            }
        } catch (Exception e) {
            // This catch covers three cases: malformed JSON, an empty body (Gson then yields null
            // and b.isSuccess() throws), and a successful response missing its data block. All
            // three show the fixed text 接口异常 and print the stack trace.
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
