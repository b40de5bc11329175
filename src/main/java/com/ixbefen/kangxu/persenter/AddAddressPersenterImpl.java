/*
 * Backs the add/edit address form. The view's GetId decides the mode: the literal "add" means a
 * new address, and any other value is the id of an existing one, whose details init fetches so
 * that onSuccessDetail can prefill the form. verificationid routes the submit to Add or Update.
 * Both validate the phone and build the same form fields, with Update also sending the id, then
 * hand them to AddUserAddrModel with this presenter as the AddressListener. The model's callbacks
 * are forwarded to the view, and the list-related callbacks are left empty.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.callback.AddressListener;
import com.ixbefen.kangxu.impl.mclass.account.AddUserAddrModelImpl;
import com.ixbefen.kangxu.impl.minterface.account.AddUserAddrModel;
import com.ixbefen.kangxu.model.AdderssDetail;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.home.AddUserAddrView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.List;

import okhttp3.FormBody;

/**
 * @FileName： com.ixbefen.kangxu.persenter.AddAddressPersenterImpl.java
 */

public class AddAddressPersenterImpl implements AddressListener {
    private AddUserAddrView mView;
    private AddUserAddrModel mModel;
    private Context context;

    public AddAddressPersenterImpl(Context context, AddUserAddrView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new AddUserAddrModelImpl();
    }

    /**
     * Only edit mode needs a detail fetch; "add" starts from a blank form.
     */
    public void init() {
        if (!mView.GetId().equals("add")) {
            GetAddrDetail();
        }
    }

    public void GetAddrDetail() {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody formBody = new FormBody.Builder()
                .add("id", mView.GetId()).build();
        mModel.GetAddrDetail(context, Const.ADDRESSDETAIL + StrUtil.GetEncryption(), formBody, this);
    }

    public void verificationid() {
        if (mView.GetId().equals("add")) {
            Add();
        } else {
            Update();
        }
    }

    /**
     * Posts a new address; the default checkbox maps to is_default "1" when checked and "0"
     * otherwise.
     */
    public void Add() {
        String chk = "0";
        if (mView.GetChk()) {
            chk = "1";
        }
        // An invalid phone returns before any request is built or any dialog is shown, so the user
        // sees only the message.
        if (!StrUtil.isPhoneLegal(mView.GetRecPhone())) {
            mView.onShow("请输入正确的手机号");
            return;
        }
        // custom_id and user_name come from the cached user in SharedPredUtils, not from the form.
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", "" + SharedPredUtils.GetUser(context).getCustom_id()).add("rec_province", mView.GetProvince())
                .add("rec_city", mView.GetCity()).add("rec_area", mView.GetArea())
                .add("rec_addr", mView.GetAddr()).add("rec_name", mView.GetRecName())
                .add("rec_mobile", mView.GetRecPhone()).add("is_default", chk)
                .add("user_name", SharedPredUtils.GetUser(context).getNickname()).build();
        mModel.AddAddr(context, Const.SAVEADDR + StrUtil.GetEncryption(), formBody, this);
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
    }

    /**
     * Same fields as Add plus "id"; because verificationid sends "add" to Add, GetId here holds an
     * existing address id.
     */
    public void Update() {
        String chk = "0";
        if (mView.GetChk()) {
            chk = "1";
        }
        if (!StrUtil.isPhoneLegal(mView.GetRecPhone())) {
            mView.onShow("请输入正确的手机号");
            return;
        }
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", "" + SharedPredUtils.GetUser(context).getCustom_id()).add("rec_province", mView.GetProvince())
                .add("rec_city", mView.GetCity()).add("rec_area", mView.GetArea())
                .add("rec_addr", mView.GetAddr()).add("rec_name", mView.GetRecName())
                .add("rec_mobile", mView.GetRecPhone()).add("is_default", chk).add("id", mView.GetId())
                .add("user_name", SharedPredUtils.GetUser(context).getNickname()).build();
        mModel.UpdateAddr(context, Const.UPDATEADDR + StrUtil.GetEncryption(), formBody, this);
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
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

    @Override
    public void onSuccessDetail(AdderssDetail adderssDetail) {
        mView.setCpa(adderssDetail.getRec_province(), adderssDetail.getRec_city(), adderssDetail.getRec_area());
        mView.setAddr(adderssDetail.getRec_addr());
        mView.setRecName(adderssDetail.getRec_name());
        mView.setRecPhone(adderssDetail.getRec_mobile());
        // An is_default of 1 checks the box, and any other value, including 0, clears it.
        if (adderssDetail.getIs_default() == 1) {
            mView.setchk(true);
        } else {
            mView.setchk(false);
        }
    }

    /**
     * This form never receives list or delete results, so these two AddressListener callbacks do
     * nothing.
     */
    @Override
    public void onSuccess(ResponBean<List<AdderssDetail>> responBean) {

    }

    @Override
    public void onSuccessDelete(List<AdderssDetail> adderssDetails, String message) {

    }
}
