/*
 * Fetches the shipping record for one order and pushes it into a LogisticsView. loadData reads the
 * order number from the launching Intent and posts it, with the stored customer id, to the model.
 * The model is built with this presenter as its listener and reports back through the
 * LogisticsListener methods here. onSuccessData keeps the record, then fills the list adapter and
 * the three text fields from it.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.content.Intent;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.callback.LogisticsListener;
import com.ixbefen.kangxu.impl.mclass.product.LogisticsModelImpl;
import com.ixbefen.kangxu.model.LogisticsInfo;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.product.LogisticsView;
import com.ixbefen.kangxu.widget.RoleDialog;

import okhttp3.FormBody;

public class LogisticsPersenterImpl implements LogisticsListener
{

    private Context context;
    private LogisticsModelImpl mModel;
    private LogisticsView mView;

    /**
     * Holds the last record from onSuccessData; setList and setTxt read it right after it is set.
     */
    private LogisticsInfo logisticsInfo;

    private String orderno = "";

    public LogisticsPersenterImpl(Context context, LogisticsView mView)
    {
        this.context = context;
        this.mView = mView;
        this.mModel = new LogisticsModelImpl(context,this);
    }

    public void loadData(Intent intent)
    {
        // getStringExtra returns null when the extra is absent, which overwrites the empty default
        // and takes the error branch below.
        orderno = intent.getStringExtra("orderno");
        if (orderno != null){
            RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
            FormBody body = new FormBody.Builder()
                    .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                    .add("orderno",orderno)
                    .build();
            mModel.load(context, Const.GETLOGISTICS+ StrUtil.GetEncryption(),body,0);
        }else {
            // No request is sent in this case; the view only shows an "order number is empty"
            // message.
            mView.onShow("订单号为空");
        }

    }

    @Override
    public void onShow(String msg)
    {
        mView.onShow(msg);
    }

    @Override
    public void onSuccess()
    {

    }

    @Override
    public void onError()
    {

    }

    @Override
    public void onSuccessData(LogisticsInfo logisticsInfo)
    {
        this.logisticsInfo = logisticsInfo;
        setList();
        setTxt();

    }

    private void setTxt()
    {
        // A null record still sets the status line, to a message that the merchant is notifying
        // the courier to collect the parcel; company and waybill fields are left as they were.
        if (logisticsInfo != null){
            mView.setTv_company("物流公司："+logisticsInfo.getLogisticsCompany());
            mView.setTv_product_id("运单号："+logisticsInfo.getLogisticsNum());
            mView.setTv_state("物流状态："+logisticsInfo.getState());
        }else {

            mView.setTv_state("物流状态："+"商家正在通知快递公司揽件");
        }
    }

    private void setList()
    {
        // A null record leaves the list unchanged, and setTxt then shows the fallback status.
        if (logisticsInfo == null) {
            return;
        }
        mView.getAdapter().setData(logisticsInfo.getLogisticsDetailList());
        mView.getAdapter().notifyDataSetChanged();
    }
}
