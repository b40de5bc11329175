/*
 * Drives a screen that lists the user's patient records and lets them start a remote consultation,
 * edit a record or delete one. The screen calls init to copy the order number, type, consultation
 * type and amount from its Intent, then loadData to fetch the records.
 * ConsultationUserDetailModelImpl gets this object as its listener and calls back into
 * onSuccessdate, which stores the list in modelList. loadYCSF, editTrueinfo and delete read the
 * record at a list position from modelList, so they depend on that callback having run first. A
 * remote consultation result comes back through onYcsf with a URL, which opens WebActivity.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.os.Bundle;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.WebActivity;
import com.ixbefen.kangxu.callback.ConsultationUserDetailListener;
import com.ixbefen.kangxu.impl.mclass.home.ConsultationUserDetailModelImpl;
import com.ixbefen.kangxu.model.TrueinfosModel;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.home.ConsultationUserDetailView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.List;

import okhttp3.FormBody;

public class ConsultationUserDetailPersenterImpl implements ConsultationUserDetailListener {


    public Context context;
    //视图
    public ConsultationUserDetailView mView;
    //模型
    public ConsultationUserDetailModelImpl mModel;

    /**
     * Filled only by onSuccessdate, so it stays null until the first list arrives. Every
     * position-based request indexes into it.
     */
    private List<TrueinfosModel> modelList;
    private String type = "";//订单类型


    private String advisorytype = "";//在线咨询类型
    private String amount = "";//在线咨询金额
    private String orderno = "";//订单号


    /**
     * 构造方法
     *
     * @param context 上下文
     * @param mView   页面视图
     */
    public ConsultationUserDetailPersenterImpl(Context context, ConsultationUserDetailView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new ConsultationUserDetailModelImpl(this);
    }


    /**
     * 初始化
     */
    public void init() {
        // getStringExtra returns null for a missing extra, so any of these four fields can become
        // null here and lose its "" default.
        orderno = mView.getIntentCon().getStringExtra("orderno");//订单号
        type = mView.getIntentCon().getStringExtra("type");//订单类型
        advisorytype = mView.getIntentCon().getStringExtra("advisorytype");//在线咨询类型
        amount = mView.getIntentCon().getStringExtra("amount");//在线咨询金额
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getType() {
        return type;
    }

    public String getAdvisorytype() {
        return advisorytype;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * 获取数据
     */
    public void loadData() {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getId() + "")   //客户ID
                .build();
        // Passes request code 0; the other requests in this class pass 1, 2 and 3 to the same
        // model.
        mModel.load(context, Const.GETTRUEINFOS + StrUtil.GetEncryption(), formBody, 0);
    }

    /**
     * 远程问诊
     */
    public void loadYCSF(int position) {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getId() + "")//客户ID
                .add("truename", modelList.get(position).getTruename())  //就诊人姓名
                .add("sex", modelList.get(position).getSex())    //就诊人性别
                .add("age", modelList.get(position).getAge())  //就诊人年龄
                .add("phone", modelList.get(position).getPhone())  //就诊人手机号码
                .add("province", SharedPredUtils.GetLocation(context).getRec_province())
                .add("city", SharedPredUtils.GetLocation(context).getRec_city())
                .add("area", SharedPredUtils.GetLocation(context).getRec_area())
                .add("order_no", orderno)  //订单号
                .build();
        mModel.load(context, Const.YCSFURL + StrUtil.GetEncryption(), formBody, 1);
    }

    /**
     * 修改就诊人信息（含是否默认）
     */
    public void editTrueinfo(int position, String isDefault) {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        // Resends every field of the record at position along with the new is_default value, so
        // only the default flag differs from what was loaded. custom_id here comes from
        // getCustom_id(), while loadData and loadYCSF send getId().
        FormBody formBody = new FormBody.Builder()
                .add("id", modelList.get(position).getId())
                .add("truename", modelList.get(position).getTruename())
                .add("sex", modelList.get(position).getSex())
                .add("age", modelList.get(position).getAge())
                .add("phone", modelList.get(position).getPhone())
                .add("is_default", isDefault)
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .build();
        mModel.load(context, Const.EDITTRUEINFO + StrUtil.GetEncryption(), formBody, 2);
    }

    /**
     * 删除
     */
    public void delete(int position) {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody formBody = new FormBody.Builder()
                .add("id", modelList.get(position).getId())
                .build();
        // Only the record id is sent. modelList is not changed here, so it still holds the deleted
        // entry until a new list arrives.
        mModel.load(context, Const.DELETETRUEINFO + StrUtil.GetEncryption(), formBody, 3);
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
    public void onSuccessdate(List<TrueinfosModel> list) {
        // The list is kept only when the view has an adapter. With no adapter the response is
        // dropped and modelList keeps its earlier value.
        if (mView.getAdapter() != null) {
            modelList = list;
            mView.getAdapter().setData(modelList);
            mView.getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    public void onYcsf(String url) {
        //返回远程问诊地址
        Bundle bundle = new Bundle();
        // WebActivity receives the returned URL under "url" and a fixed title under "title".
        bundle.putString("url", url);
        bundle.putString("title", "远程问诊");
        mView.jumpNewActivityImpl(WebActivity.class, bundle);
    }

    @Override
    public void onErrorYcsf(String msg) {
        mView.onShow(msg);
    }

    public List<TrueinfosModel> getList() {
        return modelList;
    }
}
