/*
 * Backs the inquiry home screen. loadData requests a doctor list for a type, the user's id and the
 * stored location, and loadGrid requests department categories. The model answers through
 * onSuccessData and onSuccessCategory, which keep the lists and push them into the view's
 * adapters. jump and setonGridViewItemClick read those kept lists by position to open the doctor
 * detail or department screens, so they depend on the matching load having succeeded first.
 * showAll switches the category grid between its collapsed and expanded states.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.inquiry.DepartmentDoctorActivity;
import com.ixbefen.kangxu.activity.inquiry.DoctorDetailActivity;
import com.ixbefen.kangxu.impl.mclass.inquiry.InquiryHomeModel;
import com.ixbefen.kangxu.impl.minterface.inquiry.InquiryHomeModelListener;
import com.ixbefen.kangxu.model.CategoryModel;
import com.ixbefen.kangxu.model.DoctorModel;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.inquiry.InquiryHomeView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.List;

import okhttp3.FormBody;

public class InquiryHomePersenterImpl implements InquiryHomeModelListener {
    private InquiryHomeView mView;
    private InquiryHomeModel mModel;
    private Context context;

    /**
     * Set only by onSuccessData when the view has an adapter; jump() indexes into it.
     */
    private List<DoctorModel> doctorList; //医生列表
    /**
     * Set by onSuccessCategory from a non-empty response; read by showAll and by grid clicks.
     */
    private List<CategoryModel> doctorModelList; //类型列表


    public InquiryHomePersenterImpl(Context context, InquiryHomeView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new InquiryHomeModel(this);
    }

    public void loadData(int type) {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        // The type is sent as its decimal string, mid is the stored customer id, and longitude and
        // latitude come from stored preferences; tag 0 routes the reply to onSuccessData.
        FormBody formBody = new FormBody.Builder()
                .add("type", String.valueOf(type))
                .add("mid", "" + SharedPredUtils.GetUser(context).getCustom_id())
                .add("longitude", "" + SharedPredUtils.getLongitude(context))
                .add("latitude", "" + SharedPredUtils.getLatitude(context))
                .build();
        mModel.load(context, Const.GETDOCTORLIST + StrUtil.GetEncryption(), formBody, 0);
    }


    public void loadGrid() {
        FormBody formBody = new FormBody.Builder()
                .build();
        // The category request carries an empty form; tag 1 routes the reply to onSuccessCategory.
        mModel.load(context, Const.GETCATEGORY + StrUtil.GetEncryption(), formBody, 1);
    }

    public void jump(View v, int position) {
        Bundle bundle = new Bundle();
        // The position must index the list last stored by onSuccessData; the doctor goes to
        // DoctorDetailActivity under the key "datahome".
        bundle.putSerializable("datahome", doctorList.get(position));
        mView.jumpNewActivityHome(DoctorDetailActivity.class, bundle);
    }


    public void showAll() {
        // Both branches reload the same list; only the isAll flag and the arrow change. When isAll
        // is true it becomes false with the bottom arrow, and when false it becomes true with the
        // top arrow. With no category list, nothing changes.
        if (mView.getGridMovingAdapter().isAll()) {
            //收缩全部
            if (doctorModelList != null) {
                mView.getGridMovingAdapter().setData(doctorModelList);
                mView.getGridMovingAdapter().setIsAll(false);
                mView.getGridMovingAdapter().notifyDataSetInvalidated();
                //更换图片
                mView.setImgArrow(R.mipmap.ic_bottom_doctor);
            }
        } else {
            //展开全部
            if (doctorModelList != null) {
                mView.getGridMovingAdapter().setData(doctorModelList);
                mView.getGridMovingAdapter().setIsAll(true);
                mView.getGridMovingAdapter().notifyDataSetInvalidated();
                mView.setImgArrow(R.mipmap.ic_top_doctor);
            }
        }
    }


    public void setonGridViewItemClick(int position) {
        Bundle bundle = new Bundle();
        // The department screen receives the category name and its id converted to a string.
        bundle.putString("name", doctorModelList.get(position).getCat_name());
        bundle.putString("id",""+doctorModelList.get(position).getCat_id());
        mView.jumpNewActivityHome(DepartmentDoctorActivity.class,bundle);
    }




    @Override
    public void onShow(String message) {
        mView.onShow(message);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onSuccessData(List<DoctorModel> doctorList) {
        // Without a view adapter the new list is not kept, so doctorList keeps its old value and
        // the view shows an empty-list message.
        if (mView.getAdapter() != null) {
            this.doctorList = doctorList;
            mView.getAdapter().setData(doctorList);
            mView.getAdapter().notifyDataSetChanged();
        } else {
            mView.onShow("列表为空");
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccessCategory(List<CategoryModel> doctorModelList) {
        // A null or empty list hides the whole grid area. Otherwise the grid is reset to the
        // collapsed state with the bottom arrow, the same state the collapse branch of showAll
        // produces.
        if (doctorModelList != null && doctorModelList.size() > 0) {
            mView.setLlAllVisibility(View.VISIBLE);
            this.doctorModelList = doctorModelList;
            mView.getGridMovingAdapter().setData(this.doctorModelList);
            mView.getGridMovingAdapter().setIsAll(false);
            mView.setImgArrow(R.mipmap.ic_bottom_doctor);
            mView.getGridMovingAdapter().notifyDataSetInvalidated();
        } else {
            mView.setLlAllVisibility(View.GONE);
        }
    }
}
