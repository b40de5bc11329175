/*
 * Reads the patient record, order type, consultation type and amount from the view's Intent, keeps
 * a one-entry payment list, and on pay posts a form to the inquiry pay address through
 * ConfirmModelImpl. The model calls back into this class: onSuccess moves the view on, onShow
 * passes messages through, and onError does nothing. getIntent should run before pay, or
 * trueinfosModel, type and advisorytype are still unset and go out as empty strings.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.content.Intent;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.impl.mclass.inquiry.ConfirmModelImpl;
import com.ixbefen.kangxu.impl.minterface.inquiry.ConfirmModelListener;
import com.ixbefen.kangxu.model.PszfBean;
import com.ixbefen.kangxu.model.TrueinfosModel;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.inquiry.ConfirmView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * Presenter of the consultation confirmation: shows the fee for the chosen patient and pays it from
 * the balance (code 0); once paid, or when the fee is zero, the view goes on to the consultation.
 */
public class ConfirmPersenterImpl implements ConfirmModelListener {
    private Context context;
    private ConfirmView mView;
    private ConfirmModelImpl mModel;
    private TrueinfosModel trueinfosModel;
    private String type = "";//订单类型
    private String advisorytype = "";//在线咨询类型
    private List<PszfBean> zfList = new ArrayList<>();
    private PszfBean pszfBean;

    /**
     * Builds the model with this class as its listener and preselects the only payment method, so
     * pszfBean is never null when pay runs.
     */
    public ConfirmPersenterImpl(Context context, ConfirmView view) {
        this.context = context;
        this.mView = view;
        mModel = new ConfirmModelImpl(this);
        zfList.add(new PszfBean("余额支付", "rspay"));
        pszfBean = zfList.get(0);
    }

    public void getIntent() {
        Intent intent = mView.getIntentData();
        trueinfosModel = (TrueinfosModel) intent.getSerializableExtra("data");
        type = intent.getStringExtra("type");
        advisorytype = intent.getStringExtra("advisorytype");
        String amount = intent.getStringExtra("amount");
        mView.setAmount(amount != null ? amount : "0");
    }

    public Serializable getTrueinfosModel() {
        return trueinfosModel;
    }

    public String getType() {
        return type;
    }

    public String getAdvisorytype() {
        return advisorytype;
    }

    public String getAmount() {
        return mView.getAmount();
    }

    /**
     * Parses the view's amount with 0 as the fallback value; for example "0.00" parses to 0 and
     * returns true, while "12.5" returns false.
     */
    public boolean isZero() {
        return StrUtil.convertToFloat(getAmount(), 0) == 0;
    }

    /**
     * 支付方式
     */
    public void setData() {
        int select = mView.getPSAdapter().getmSelect();
        mView.getPSAdapter().setData(zfList, select);
        mView.getPSAdapter().notifyDataSetChanged();
    }

    public void changeSelected(int position) {
        // zfList holds one entry, so only position 0 is valid; any other value throws
        // IndexOutOfBoundsException and leaves pszfBean as it was.
        pszfBean = zfList.get(position);
    }

    public void pay() {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        // Null type, advisorytype or patient id are sent as empty strings, so the form always has
        // every key.
        FormBody body = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("doctor_id", SharedPredUtils.getDoctorID(context))
                .add("trueinfos_id", trueinfosModel != null && trueinfosModel.getId() != null ? trueinfosModel.getId() : "")
                .add("type", type != null ? type : "")
                .add("advisorytype", advisorytype != null ? advisorytype : "")
                .add("amount", getAmount())
                .add("payment_id", pszfBean.getCode())
                .build();
        mModel.load(context, Const.INQUIRYPAY + StrUtil.GetEncryption(), body, 0);
    }

    @Override
    public void onSuccess() {
        mView.login();
    }

    /**
     * Left empty: a failed payment changes no state here, and the view hears nothing through this
     * method.
     */
    @Override
    public void onError() {
    }

    @Override
    public void onShow(String msg) {
        mView.onShow(msg);
    }
}
