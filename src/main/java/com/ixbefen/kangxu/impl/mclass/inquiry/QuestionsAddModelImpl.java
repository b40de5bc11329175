/*
 * Reports the outcome of the tag 0 request to a QuestionsAddListener. The body is parsed as
 * ResponBean<QuestionsAnswersModel>, but the parsed payload is never passed on. Success calls the
 * no-argument listener.onSuccess(), and failure passes the result note to onShow.
 */
package com.ixbefen.kangxu.impl.mclass.inquiry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.impl.minterface.inquiry.QuestionsAddListener;
import com.ixbefen.kangxu.model.QuestionsAnswersModel;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;

public class QuestionsAddModelImpl extends BaseModeImpl {
    private QuestionsAddListener listener;

    public QuestionsAddModelImpl(QuestionsAddListener listener) {
        this.listener = listener;
    }

    private void data(String s) {
        ResponBean<QuestionsAnswersModel> b;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<QuestionsAnswersModel>>() {
            }.getType();
            b = gson.fromJson(s, type);
            if (b.isSuccess()) {
                listener.onSuccess();
            } else {
                listener.onShow(b.getResultNote());
            }
        } catch (Exception e) {
            // The payload type is still enforced during parsing. A successful response whose data
            // cannot be mapped to QuestionsAnswersModel therefore ends here with the fixed text
            // instead of reaching onSuccess().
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
