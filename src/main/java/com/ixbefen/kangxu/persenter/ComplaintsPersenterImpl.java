/*
 * Submits a complaint or suggestion with an optional image. uploadImage sends one local file on a
 * new thread through FileUtil.formUpload and, on a successful JSON reply, keeps the returned image
 * address in imgUrl. submit then posts the view's text and type, the user's id and nickname, and
 * imgUrl through ComplaintsModel. The two methods are linked only by imgUrl, so submit sends
 * whatever an upload has stored by the time it is called.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.callback.ComplaintsListener;
import com.ixbefen.kangxu.impl.mclass.account.ComplaintsModelImpl;
import com.ixbefen.kangxu.impl.minterface.account.ComplaintsModel;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.FileUtil;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.home.ComplaintsView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class ComplaintsPersenterImpl implements ComplaintsListener {
    private ComplaintsView mView;
    private ComplaintsModel mModel;
    private Context context;
    /**
     * Starts empty so that submit can post without an image; only a successful upload replaces it.
     */
    private String imgUrl = "";

    public ComplaintsPersenterImpl(Context context, ComplaintsView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new ComplaintsModelImpl();
    }

    public void submit() {
        FormBody formBody = new FormBody.Builder()
                .add("dis", mView.GetDis())
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("custom_name", SharedPredUtils.GetUser(context).getNickname())
                .add("custom_ip", "")
                .add("type", mView.GetFlag())
                .add("img", imgUrl).build();
        mModel.submit(context, Const.PROPOSAL + StrUtil.GetEncryption(), formBody, this);
    }

    public void uploadImage(String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> listimg = new ArrayList<String>();
                listimg.add(url);
                // The upload runs on a new thread; a single-element list carries the one file
                // path.
                String value = FileUtil.formUpload(Const.LOADIMAGE + StrUtil.GetEncryption(), listimg);
                // An empty reply string counts as a failure, the same as a reply that parses to
                // null or to a non-success bean.
                if (value.length() > 0) {
                    Gson gson = new Gson();
                    ResponBean<String> bean = gson.fromJson(value, new TypeToken<ResponBean<String>>() {
                    }.getType());
                    if (bean != null && bean.isSuccess()) {
                        // The message of a successful reply is the image address later sent as
                        // "img".
                        imgUrl = bean.getData().getMessage();
                    } else {
                        mView.onShow("上传失败！");
                    }
                } else {
                    mView.onShow("上传失败！");
                }
            }
        }).start();
    }

    @Override
    public void onSuccess() {
        mView.onSuccess();
    }

    @Override
    public void onError() {
        mView.onError();
    }

    @Override
    public void onShow(String message) {
        mView.onShow(message);
    }
}
