/*
 * Posts a review of one product in an order. getIntent reads the OrderObject under "ORDEROBJ" and
 * the order number under "orderno" from the view's intent, then shows the product's image, title
 * and price. loadComment sends the user id, the product's goods_SPU_ID, the message, the grade and
 * the order number through CommentProductModelImpl. Results return through CommentProductListener
 * and end with a toast and the view's onSuccess.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;

import com.ixbefen.kangxu.callback.CommentProductListener;
import com.ixbefen.kangxu.impl.mclass.product.CommentProductModelImpl;
import com.ixbefen.kangxu.model.CommentProduct;
import com.ixbefen.kangxu.model.OrderObject;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.product.CommentProductView;

import okhttp3.FormBody;

/**
 * @FileName： com.ixbefen.kangxu.persenter.CommentProductPersenterImpl.java
 */

public class CommentProductPersenterImpl implements CommentProductListener {
    private CommentProductView mView;
    private CommentProductModelImpl mModel;
    private Context context;

    private OrderObject orderObject;
    private String orderno;
    /**
     * Defaults to "1", so a review posted without touching the rating still sends a grade;
     * setGrade replaces it.
     */
    private String grade = "1";
    private CommentProduct commentProduct;

    public CommentProductPersenterImpl(Context context, CommentProductView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new CommentProductModelImpl(context, this);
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
    public void onSuccessComent(CommentProduct commentProduct) {
        this.commentProduct = commentProduct;
        mView.onShow("评价成功！");
        mView.onSuccess();
    }

    @Override
    public void onErrorComent(String message) {
        mView.onShow(message);
    }

    public void loadComment() {
        // A null or empty message is rejected with a prompt and nothing is posted.
        if (mView.getMessage() != null && !mView.getMessage().equals("")) {
            FormBody body = new FormBody.Builder()
                    .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                    .add("goods_id", orderObject.getGoods_SPU_ID())
                    .add("message", mView.getMessage())
                    .add("grade", grade)
                    .add("orderno", orderno)
                    .build();
            mModel.load(context, Const.ORDERCOMMENTGOODS + StrUtil.GetEncryption(), body, 0);
        } else {
            mView.onShow("请输入评论内容！");
        }
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void getIntent() {
        orderObject = (OrderObject) mView.getIntentComment().getSerializableExtra("ORDEROBJ");
        orderno = mView.getIntentComment().getStringExtra("orderno");
        initView();
    }

    public void initView() {
        // When the "ORDEROBJ" extra is missing, the product image, name and price are left unset.
        if (orderObject != null) {
            mView.setImgGoods(orderObject.getImg_url());
            mView.setTxtGoodsName(orderObject.getGoods_title());
            mView.setTxtPrice(orderObject.getObject_price());
        }
    }

}
