/*
 * Lists goods that can be bought with points and opens the point-order screen for a chosen item.
 * init shows the stored user's point balance. GetPointList posts the stored location's province,
 * city and area and passes this presenter as the listener. onSuccess(List) keeps the list and
 * feeds it to the view's adapter, and onClick uses that kept list to build the PointOrderActivity
 * intent for the tapped position.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.content.Intent;

import com.ixbefen.kangxu.activity.products.PointOrderActivity;
import com.ixbefen.kangxu.callback.PointListener;
import com.ixbefen.kangxu.impl.mclass.account.PointModelImpl;
import com.ixbefen.kangxu.impl.minterface.account.PointModel;
import com.ixbefen.kangxu.model.PointDetail;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.home.PointView;

import java.util.List;

import okhttp3.FormBody;

public class PointPersenterImpl implements PointListener {
    private Context context;
    private PointView mView;
    private PointModel mModel;
    private List<PointDetail> pointDetailList;

    public PointPersenterImpl(Context context, PointView mView) {
        this.context = context;
        this.mView = mView;
        // Unlike the other presenters here, the model takes no listener when built; the listener
        // is passed with each GetPointList call.
        mModel=new PointModelImpl();
    }

    public void init(){
        // The ""+ turns the stored point value into text for the view.
        mView.setPoint(""+ SharedPredUtils.GetUser(context).getPoint());
    }

    public void GetPointList(){
        FormBody requestBody = new FormBody.Builder()
                .add("province", SharedPredUtils.GetLocation(context).getRec_province())
                .add("city", SharedPredUtils.GetLocation(context).getRec_city())
                .add("area", SharedPredUtils.GetLocation(context).getRec_area())
                .build();
        mModel.GetPointList(context, Const.GETPOINTGOODSLIST+ StrUtil.GetEncryption(),
                requestBody,this);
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
    public void onShow(String msg) {
        mView.onShow(msg);
    }

    @Override
    public void onSuccess(List<PointDetail> data) {
        // For a null or empty result, only the empty state is shown and pointDetailList keeps the
        // last non-empty list, so onClick positions still index into that older list.
        if(data!=null&&data.size()>0){
            pointDetailList=data;
            mView.GetAdapter().setDate(data);
            mView.GetAdapter().notifyDataSetChanged();
            mView.setIsNull(false);
        }else{
            mView.setIsNull(true);
        }
    }

    /**
     * The position must fall within pointDetailList, which is set only by a non-empty onSuccess.
     * The skuid extra comes from the item's goodsimg goods_id, and the point value is passed as a
     * string.
     */
    public void onClick(int position){
        Intent intent=new Intent(context, PointOrderActivity.class);
        intent.putExtra("skuid",pointDetailList.get(position).getGoodsimg().getGoods_id());
        intent.putExtra("point",pointDetailList.get(position).getIntegralvalue()+"");
        context.startActivity(intent);
    }
}
