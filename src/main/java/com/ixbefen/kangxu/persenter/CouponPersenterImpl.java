/*
 * Loads the customer's coupons and shows them in a list, with a count and an empty-state text.
 * GetCouponList posts the customer id through CouponModelImpl, which was given this object as its
 * listener. ListInit then stores the returned list, and onClick later uses it to open the product
 * page that a tapped coupon applies to.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixbefen.kangxu.activity.products.ProductDetailActivity;
import com.ixbefen.kangxu.callback.CouponListener;
import com.ixbefen.kangxu.impl.mclass.account.CouponModelImpl;
import com.ixbefen.kangxu.model.CoupondataModel;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.home.CouponView;

import java.util.List;

import okhttp3.FormBody;

public class CouponPersenterImpl implements CouponListener {

    //上下文
    private Context context;
    //视图
    private CouponView mView;
    //模型
    private CouponModelImpl mModel;

    //数据源
    private List<CoupondataModel> couponsDetailList;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param mView   页面视图
     */
    public CouponPersenterImpl(Context context, CouponView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new CouponModelImpl(this);
    }

    /**
     * 获取列表
     */
    public void GetCouponList() {
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())  //客户ID
                .build();
        mModel.load(context, Const.GETCOUPONLIST + StrUtil.GetEncryption(), formBody, 0);
    }


    /**
     * 成功时回调
     */
    @Override
    public void onSuccess() {
        mView.onSuccess();
    }

    /**
     * 错误时回调
     */
    @Override
    public void onError() {
        mView.onError();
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
     * 列表初始化
     *
     * @param responBean
     */
    @Override
    public void ListInit(ResponBean<List<CoupondataModel>> responBean) {
        // getData() must be non-null. A null or empty message list takes the else branch, which
        // swaps visibility but leaves couponsDetailList and the adapter holding the previous data.
        if (responBean.getData().getMessage() != null && responBean.getData().getMessage().size() > 0) {
            couponsDetailList = responBean.getData().getMessage();
            mView.GetAdapter().SetData(couponsDetailList);
            mView.GetAdapter().notifyDataSetChanged();//刷新数据

            // The count shown is the list size as text, so three coupons give "3".
            mView.setCount("" + responBean.getData().getMessage().size());
            mView.setListVisibility(View.VISIBLE);
            mView.setTxtNullVisibility(View.GONE);

        } else {
            mView.setListVisibility(View.GONE);
            mView.setTxtNullVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击
     *
     * @param position
     */
    public void onClick(int position) {


        // The valid-object field is a comma-separated list, and only its first item is used as the
        // sku id. For example, "101,205" opens product "101", and a value without a comma is used
        // whole. ListInit must already have stored a list that contains position.
        String[] arr = couponsDetailList.get(position).getVaild_object().split(",");
        //跳转到适用商品的详情页
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("skuid", arr[0]);
        context.startActivity(intent);
    }
}
