/*
 * Loads article entries for the mission screen, optionally filtered by a doctor id taken from the
 * view, and opens a tapped entry in WebActivity. The model is built with this presenter as
 * listener and calls onSuccessData. That method caches the list for onItemClick and hands it to
 * the adapter, but only when the view has an adapter.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.os.Bundle;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.WebActivity;
import com.ixbefen.kangxu.impl.mclass.inquiry.MissionModelImpl;
import com.ixbefen.kangxu.impl.minterface.inquiry.MissionModelListener;
import com.ixbefen.kangxu.model.ArticleDetail;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.inquiry.MissionView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.List;

import okhttp3.FormBody;

public class MissionImpl implements MissionModelListener
{

    public MissionModelImpl mModel;
    public MissionView mView;
    public Context context;

    private List<ArticleDetail> detailList;

    public MissionImpl(Context context, MissionView mView)
    {
        this.context = context;
        this.mView = mView;
        this.mModel = new MissionModelImpl(this);
    }

    //首次加载数据
    public void loadData()
    {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        // When the view has no doctor id, the request goes out with an empty form, so no doctor_id
        // field is sent.
        FormBody body = null;
        if (mView.getDoctorId() != null) {
            body = new FormBody.Builder()
                    .add("doctor_id",mView.getDoctorId())
                    .build();
        }else {
            body = new FormBody.Builder()
                    .build();
        }
        mModel.load(context, Const.DOCTORARTICLE + StrUtil.GetEncryption(),body,0);
    }

    public void onItemClick(int position)
    {
        try {
            Bundle bundle = new Bundle();
            // The entry's content is passed as the "url" extra for the web page, and its title as
            // "title".
            bundle.putString("url",detailList.get(position).getContent());
            bundle.putString("title",detailList.get(position).getTitle());
            mView.jumpNewActivityView(WebActivity.class,bundle);
        }catch (Exception e){
            mView.onShow("数据异常");
        }
    }

    @Override
    public void onSuccessData(List<ArticleDetail> list)
    {
        // With no adapter, the list is dropped and detailList is not updated, so later clicks fall
        // back on whatever was cached before.
        if (mView.getAdapter() != null) {
            this.detailList = list;
            mView.getAdapter().setData(list);
            mView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onShow(String msg)
    {
        mView.onShow(msg);
    }

    @Override
    public void onError()
    {

    }

    @Override
    public void onSuccess()
    {

    }
}
