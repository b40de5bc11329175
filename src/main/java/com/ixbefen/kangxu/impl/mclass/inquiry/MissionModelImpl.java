/*
 * Loads a list of ArticleDetail for a MissionModelListener. onSuccess dismisses the RoleDialog and
 * sends tag 0 bodies to data, which parses them as ResponBean<List<ArticleDetail>>. data then
 * calls onSuccessData with the list, or onShow with the result note when isSuccess() is false.
 * Other tags are ignored.
 */
package com.ixbefen.kangxu.impl.mclass.inquiry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.impl.minterface.inquiry.MissionModelListener;
import com.ixbefen.kangxu.model.ArticleDetail;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;
import java.util.List;

public class MissionModelImpl extends BaseModeImpl {
    private MissionModelListener listener;

    public MissionModelImpl(MissionModelListener listener) {
        this.listener = listener;
    }

    private void data(String s) {
        ResponBean<List<ArticleDetail>> b;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<List<ArticleDetail>>>() {
            }.getType();
            b = gson.fromJson(s, type);
            if (b.isSuccess()) {
                listener.onSuccessData(b.getData().getMessage());
            } else {
                listener.onShow(b.getResultNote());
            }
        } catch (Exception e) {
            // Exceptions thrown inside listener.onSuccessData are also caught here, so a failure
            // in the listener reaches the user as the fixed text 接口异常.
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
