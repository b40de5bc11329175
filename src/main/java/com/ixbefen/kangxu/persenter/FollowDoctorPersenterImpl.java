/*
 * Backs a doctor list screen with two modes chosen by the Intent's "type" extra: mode 0 lists the
 * doctors in a category, and any other value searches doctors by name near the stored location.
 * loadData separately fetches the doctors the customer follows. All three requests go through
 * FollowDoctorModelImpl with this object as listener and request code 0. onSuccessData puts the
 * result into the adapter and keeps it in doctorList, and jump takes the tapped doctor from there
 * for the detail screen. getIntentData must run before loadCategory so that type reflects the
 * extra.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.inquiry.DoctorDetailActivity;
import com.ixbefen.kangxu.impl.mclass.inquiry.FollowDoctorModelImpl;
import com.ixbefen.kangxu.impl.minterface.inquiry.FollowDoctorModelListener;
import com.ixbefen.kangxu.model.InquiryModel;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.inquiry.FollowDoctorView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.List;

import okhttp3.FormBody;

/**
 * 关注的医师
 */
public class FollowDoctorPersenterImpl implements FollowDoctorModelListener {
    private Context context;
    //视图
    private FollowDoctorView mView;
    //模型
    private FollowDoctorModelImpl mModel;
    //医师列表
    private List<InquiryModel> doctorList;

    /**
     * Stays 0 until getIntentData reads the extra; loadCategory branches on it.
     */
    private int type = 0;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param mView   页面视图
     */
    public FollowDoctorPersenterImpl(Context context, FollowDoctorView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new FollowDoctorModelImpl(this);
    }

    /**
     * 获取Intent传递的数据
     */
    public void getIntentData() {
        // A missing extra also gives 0, so the category mode and its title are the default.
        type = mView.getIntentData().getIntExtra("type", 0);
        if (type == 0) {
            mView.setVisibilityTitle(View.VISIBLE);
            mView.setVisibilityTitleS(View.GONE);
        } else {
            mView.setVisibilityTitle(View.GONE);
            mView.setVisibilityTitleS(View.VISIBLE);
        }
    }


    /**
     * 获取数据
     */
    public void loadData() {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody formBody = new FormBody.Builder()
                .add("cid", SharedPredUtils.GetUser(context).getCustom_id() + "")   //客户ID
                .add("page", "0")   //页码
                .add("number", "1000")  //数量
                .add("longitude", SharedPredUtils.getLongitude(context) + "")    //经度
                .add("latitude", SharedPredUtils.getLatitude(context) + "")   //纬度
                .build();
        mModel.load(context, Const.GETMYRELATION + StrUtil.GetEncryption(), formBody, 0);
    }

    public void loadCategory() {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);

        // Type 0 sends the category id from the view. Any other type sends the name typed in the
        // search box plus the current position.
        if (type == 0) {
            FormBody formBody = new FormBody.Builder()
                    .add("categoryid", "" + mView.getId())   //分类ID
                    .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id() + "")  //客户ID
                    .build();
            mModel.load(context, Const.GETCATEGORYDOCTOR + StrUtil.GetEncryption(), formBody, 0);
        } else {
            FormBody formBody = new FormBody.Builder()
                    .add("name", mView.getEditName())   //搜索名称
                    .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id() + "")  //客户ID
                    .add("longitude", "" + SharedPredUtils.getLongitude(context))    //当前经度
                    .add("latitude", "" + SharedPredUtils.getLatitude(context))    //当前纬度
                    .build();
            mModel.load(context, Const.GETSEARCHDOCTORLIST + StrUtil.GetEncryption(), formBody, 0);
        }
    }

    /**
     * 跳转事件
     *
     * @param v        视图
     * @param position 点击的位置
     */
    public void jump(View v, int position) {
        Bundle mBundle = new Bundle();
        // The whole doctor record goes to DoctorDetailActivity under "data". doctorList must
        // already hold an entry at position.
        mBundle.putSerializable("data", doctorList.get(position));
        mView.jumpNewActivityFD(DoctorDetailActivity.class, mBundle);
    }

    /**
     * Toast提示
     *
     * @param msg 提示信息
     */
    @Override
    public void onShow(String msg) {
        mView.onShow(msg);
    }

    /**
     * 数据加载成功时回调
     *
     * @param list 数据
     */
    @Override
    public void onSuccessData(List<InquiryModel> list) {
        // Without an adapter the list is not stored, so doctorList keeps its earlier value and a
        // "list empty" message is shown instead.
        if (mView.getAdapter() != null) {
            doctorList = list;
            mView.getAdapter().setData(doctorList);
            mView.getAdapter().notifyDataSetChanged();
        } else {
            mView.onShow("列表为空");
        }
    }

    /**
     * 成功时回调
     */
    @Override
    public void onSuccess() {

    }

    /**
     * 错误时回调
     */
    @Override
    public void onError() {

    }
}
