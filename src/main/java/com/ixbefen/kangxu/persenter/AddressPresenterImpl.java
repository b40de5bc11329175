/*
 * Runs the address list screen. GetAddressList fetches the user's addresses through AddressModel,
 * and the listener callbacks push the returned list into the view's adapter while keeping a copy
 * in listdata. Deleting goes through a confirmation in the view (delete) before deleteone posts
 * the request, and the delete reply carries the refreshed list. update(id) opens the edit screen,
 * update(id, ischk) posts only the default flag, and onSelect returns the chosen address to the
 * order screen when the view was opened with flag "ADDR".
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.OrderDetailActivity;
import com.ixbefen.kangxu.callback.AddressListener;
import com.ixbefen.kangxu.impl.mclass.account.AddressModelImpl;
import com.ixbefen.kangxu.impl.minterface.account.AddressModel;
import com.ixbefen.kangxu.model.AdderssDetail;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.home.AddressView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.List;

import okhttp3.FormBody;

public class AddressPresenterImpl implements AddressListener {
    private AddressView mView;
    private AddressModel mModel;
    /**
     * The list currently shown; onSelect indexes into it, and it stays null until the first list
     * or delete reply arrives.
     */
    private List<AdderssDetail> listdata;

    private Context context;

    public AddressPresenterImpl(Context context, AddressView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new AddressModelImpl();
    }

    public void GetAddressList() {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", "" + SharedPredUtils.GetUser(context).getCustom_id()).build();
        mModel.GetUserAddrList(context, Const.GETADDRLIST + StrUtil.GetEncryption(), formBody, this);
    }

    @Override
    public void onSuccess() {
        mView.GetAdapter().notifyDataSetChanged();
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

    }

    @Override
    public void onSuccess(ResponBean<List<AdderssDetail>> responBean) {
        // listdata and the adapter receive the same list taken from the response.
        listdata = responBean.getData().getMessage();

        mView.GetAdapter().setAddressDetails(responBean.getData().getMessage());
        mView.GetAdapter().notifyDataSetChanged();
    }

    @Override
    public void onSuccessDelete(List<AdderssDetail> adderssDetailList, String message) {
        mView.onShow(message);
        listdata = adderssDetailList;
        mView.GetAdapter().setAddressDetails(adderssDetailList);
        mView.GetAdapter().notifyDataSetChanged();
    }

    public void onCheckedChanged(List<AdderssDetail> adderssDetailList) {
        mView.GetAdapter().setAddressDetails(adderssDetailList);
        mView.GetAdapter().notifyDataSetChanged();
    }

    /**
     * Only asks the view to confirm; the actual request is sent by deleteone.
     */
    public void delete(int id) {
        mView.onShowConfirm(id);
    }

    public void deleteone(int id) {
        FormBody formBody = new FormBody.Builder()
                .add("id", "" + id)
                .add("custom_id", "" + SharedPredUtils.GetUser(context).getCustom_id()).build();
        mModel.DeleteAddr(context, Const.DELETEADDR + StrUtil.GetEncryption(), formBody, this);
    }

    /**
     * Passes the id as a string under "id", which is the value the edit form's GetId compares
     * against "add".
     */
    public void update(int id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", "" + id);
        mView.toUpdate(bundle);
    }

    /**
     * Posts to the same UPDATEADDR endpoint as the edit form, but sends only the id, is_default
     * and a fixed "addrlist" field instead of the full address.
     */
    public void update(int id, boolean ischk) {
        String chk = "0";
        if (ischk) {
            chk = "1";
        }
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", "" + SharedPredUtils.GetUser(context).getCustom_id())
                .add("id", "" + id).add("is_default", chk).add("addrlist", "addrlist").build();
        mModel.Update(context, Const.UPDATEADDR + StrUtil.GetEncryption(), formBody, this);
    }

    /**
     * The argument is used as a position in listdata, not as an address id; for example, 2 returns
     * the third address shown. Any flag other than "ADDR" makes a tap do nothing.
     */
    public void onSelect(int id) {
        if (mView.getFlag() != null && mView.getFlag().equals("ADDR")) {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("detail", listdata.get(id));
            intent.putExtras(bundle);
            mView.endfinish(intent);
        }
    }
}
