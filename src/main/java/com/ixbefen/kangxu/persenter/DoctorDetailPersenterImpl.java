/*
 * Backs a doctor detail screen: it fetches the inquiry fee list to work out a price, sends follow
 * and unfollow requests, and loads the doctor's articles. Each request goes through
 * DoctorDetailModelImpl, which holds this object as its listener, with code 0 for follow, 1 for
 * fees and 2 for articles. Fee results go to onSuccessFee, which stores them and runs Calculate to
 * set amount. Follow results update the follow label, and article results fill or hide the article
 * block.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.impl.mclass.inquiry.DoctorDetailModelImpl;
import com.ixbefen.kangxu.impl.minterface.inquiry.DoctorDetailModelListener;
import com.ixbefen.kangxu.model.ArticleDetail;
import com.ixbefen.kangxu.model.InquiryFeeModel;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.inquiry.DoctorDetailView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class DoctorDetailPersenterImpl implements DoctorDetailModelListener {
    private Context context;
    //视图
    private DoctorDetailView mView;
    //模型
    private DoctorDetailModelImpl mModel;

    /**
     * Starts as "0" and changes only through setAmount, so getAmount returns "0" until a fee rule
     * with a non-empty value has been parsed.
     */
    private String amount = "0";//价格
    private List<InquiryFeeModel> feeModelList;//问诊费用列表

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param mView   页面视图
     */
    public DoctorDetailPersenterImpl(Context context, DoctorDetailView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new DoctorDetailModelImpl(this);
    }

    /**
     * 初始化
     */
    public void init() {
        // This request and follow show the loading dialog first; loadData does not.
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody formBody = new FormBody.Builder()
                .add("page", "0")    //页码
                .add("cid", SharedPredUtils.GetUser(context).getCustom_id())  //客户ID
                .add("number","100")    //数量
                .build();
        mModel.load(context, Const.GETINQUIRYFEE + StrUtil.GetEncryption(), formBody, 1);
    }

    /**
     * 关注
     *
     * @param id
     * @param status
     */
    public void follow(String id, String status) {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody formBody = new FormBody.Builder()
                .add("doctor_id", id)
                .add("cid", SharedPredUtils.GetUser(context).getCustom_id())
                .add("status", status)
                .build();
        mModel.load(context, Const.GETRELATIONDOCTOR + StrUtil.GetEncryption(), formBody, 0);
    }

    public void loadData() {
        FormBody formBody = new FormBody.Builder()
                .add("doctor_id", mView.getDoctorID())
                .build();
        mModel.load(context, Const.DOCTORARTICLE + StrUtil.GetEncryption(), formBody, 2);
    }

    @Override
    public void onSuccessFee(List<InquiryFeeModel> list) {
        feeModelList = list;
        Calculate();
    }

    @Override
    public void onSuccessFollow(String msg) {
        mView.onShow(msg);
        // The label changes only for these two exact messages. Any other message is shown but
        // leaves the label as it was.
        if (msg.equals("关注成功")) {
            mView.setTv_follow("已关注");
        } else if (msg.equals("已取消关注")) {
            mView.setTv_follow("关注");
        }
    }

    @Override
    public void onShow(String msg) {

    }

    @Override
    public void onSuccessData(List<ArticleDetail> list) {
        // Only the first article is shown. When the list is null or empty, the block is hidden and
        // the title cleared, while the image stays as it was set before.
        if (list != null && list.size() > 0) {
            mView.setVisibility(View.VISIBLE);
            mView.setTitle(list.get(0).getTitle());//标题
            mView.setImgContent(list.get(0).getIco_url());//图片
        } else {
            mView.setVisibility(View.GONE);
            mView.setTitle("");
        }
    }

    // 取时长规则中第一个非空的价格
    private void Calculate() {
        // Parses the first fee entry's duration_rule JSON into a map and takes the first non-empty
        // value. For example, {"15":"","30":"20"} gives amount "20". "First" follows the order in
        // the JSON text.
        if (feeModelList != null && feeModelList.size() > 0) {
            // An empty rule skips parsing, which leaves amount unchanged.
            if (feeModelList.get(0).getDuration_rule().length() > 0) {
                // LinkedHashMap keeps entries in insertion order, which lets the loop below pick
                // the first non-empty value in text order.
                HashMap<String, String> map = JSON.parseObject(feeModelList.get(0).getDuration_rule(), LinkedHashMap.class);
                if (map != null) {
                    for (Map.Entry<String, String> stringObjectEntry : map.entrySet()) {
                        Map.Entry<String, String> entry = stringObjectEntry;
                        // If every value is empty, the loop ends without calling setAmount.
                        if (entry.getValue().length() > 0) {
                            setAmount(entry.getValue());
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }
}
