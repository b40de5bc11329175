/*
 * Backs the patient-record form, which both adds and edits a record. getIntent must run first: it
 * stores the launch extras that save and onSuccess read later, and it fills the form only when a
 * record came in. save checks the form and posts it with request code 2. The model answers through
 * the listener methods here, and onSuccess picks the next step from the stored extras. When that
 * step is the remote consultation, a second request with code 1 follows, and onYcsf opens the page
 * it returns.
 */
package com.ixbefen.kangxu.persenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.inquiry.ConfirmActivity;
import com.ixbefen.kangxu.activity.products.WebActivity;
import com.ixbefen.kangxu.callback.ConsultationAddListener;
import com.ixbefen.kangxu.impl.mclass.home.ConsultationAddModelImpl;
import com.ixbefen.kangxu.model.TrueinfosModel;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.home.ConsultationAddView;
import com.ixbefen.kangxu.widget.RoleDialog;

import okhttp3.FormBody;

/**
 * Presenter of the patient record form: the record in "data" is edited, or else a new one added
 * (both code 2). Once saved, a doctor consultation ("type" doctor) goes on to the fee
 * confirmation, an order ("orderno") to its remote consultation (code 1); else the form closes.
 */
public class ConsultationAddPersenterImpl implements ConsultationAddListener {
    private Context context;
    private ConsultationAddView mView;
    private ConsultationAddModelImpl mModel;
    /**
     * Null means the form adds a new record. Otherwise it supplies the id and default flag that
     * save and formModel carry over.
     */
    private TrueinfosModel trueinfosModel;//修改的就诊人
    private String type;//订单类型
    private String advisorytype;//在线咨询类型
    private String amount;//在线咨询金额
    private String orderno;//订单号

    public ConsultationAddPersenterImpl(Context context, ConsultationAddView view) {
        this.context = context;
        this.mView = view;
        mModel = new ConsultationAddModelImpl(this);
    }

    /**
     * In add mode the form keeps the view's own defaults and title. Only an incoming record
     * changes the title and pre-fills the fields.
     */
    public void getIntent() {
        Intent intent = mView.getIntentData();
        trueinfosModel = (TrueinfosModel) intent.getSerializableExtra("data");
        type = intent.getStringExtra("type");
        advisorytype = intent.getStringExtra("advisorytype");
        amount = intent.getStringExtra("amount");
        orderno = intent.getStringExtra("orderno");
        if (trueinfosModel != null) {
            mView.setTitleTextLis("修改诊前资料");
            mView.setName(trueinfosModel.getTruename());
            mView.setPhone(trueinfosModel.getPhone());
            mView.setAge(trueinfosModel.getAge());
            mView.setSex(trueinfosModel.getSex());
        }
    }

    public void save() {
        // Only an empty name is refused. A name made only of spaces passes this check.
        if (mView.getName().length() == 0) {
            mView.onShow("请输入姓名");
            return;
        }
        // The phone is checked after the name, so a form with both fields wrong shows only the
        // name message.
        if (!StrUtil.isPhoneLegal(mView.getPhone())) {
            mView.onShow("请输入正确的手机号码");
            return;
        }
        // The loading dialog opens before the request. Nothing in this class closes it.
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        // Without an id the server adds the record.
        FormBody formBody = new FormBody.Builder()
                .add("id", trueinfosModel != null ? trueinfosModel.getId() : "")
                .add("truename", mView.getName())
                .add("sex", mView.getSex(false))
                .add("age", mView.getAge())
                .add("phone", mView.getPhone())
                .add("is_default", trueinfosModel != null && trueinfosModel.getIs_default() != null ? trueinfosModel.getIs_default() : "0")
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .build();
        // Code 2 tells the model this is the record save, so it answers through onSuccess or
        // onError rather than the remote-consultation callbacks.
        mModel.load(context, Const.EDITTRUEINFO + StrUtil.GetEncryption(), formBody, 2);
    }

    /** The record as the form now holds it. */
    private TrueinfosModel formModel() {
        // In edit mode the id and default flag are copied, so the confirmation screen gets the
        // same record. In add mode neither is set. All other values are read from the form as it
        // is now.
        TrueinfosModel model = new TrueinfosModel();
        if (trueinfosModel != null) {
            model.setId(trueinfosModel.getId());
            model.setIs_default(trueinfosModel.getIs_default());
        }
        model.setTruename(mView.getName());
        model.setSex(mView.getSex(false));
        model.setAge(mView.getAge());
        model.setPhone(mView.getPhone());
        return model;
    }

    @Override
    public void onSuccess() {
        // The doctor check comes first. A doctor consultation that also carries an order number
        // still goes to the confirmation and never to the remote consultation.
        if ("doctor".equals(type)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", formModel());
            bundle.putString("type", type);
            bundle.putString("advisorytype", advisorytype);
            bundle.putString("amount", amount);
            mView.jumpNewActivityImpl(ConfirmActivity.class, bundle);
        } else if (orderno != null && orderno.length() > 0) {
            // The record is already saved at this point. This call then asks for the remote
            // consultation of that order, using the same form values.
            loadYCSF();
        } else {
            ((Activity) context).finish();
        }
    }

    /**
     * 远程问诊
     */
    private void loadYCSF() {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        // Province, city and area come from the saved location, and the user's values come from
        // the form. Both of these are read again here, not taken from the save request.
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("truename", mView.getName())
                .add("sex", mView.getSex(false))
                .add("age", mView.getAge())
                .add("phone", mView.getPhone())
                .add("province", SharedPredUtils.GetLocation(context).getRec_province())
                .add("city", SharedPredUtils.GetLocation(context).getRec_city())
                .add("area", SharedPredUtils.GetLocation(context).getRec_area())
                .add("order_no", orderno)
                .build();
        // Code 1 routes the answer to onYcsf or onErrorYcsf.
        mModel.load(context, Const.YCSFURL + StrUtil.GetEncryption(), formBody, 1);
    }

    @Override
    public void onYcsf(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", "远程问诊");
        mView.jumpNewActivityImpl(WebActivity.class, bundle);
    }

    @Override
    public void onErrorYcsf(String info) {
        mView.onShow(info);
    }

    /**
     * Does nothing.
     */
    @Override
    public void onSuccessdate(String message) {
    }

    @Override
    public void onError() {
        // Every failed save shows the same fixed message, whatever the cause.
        mView.onShow("保存失败");
    }

    /**
     * Passes model messages straight to the view.
     */
    @Override
    public void onShow(String msg) {
        mView.onShow(msg);
    }
}
