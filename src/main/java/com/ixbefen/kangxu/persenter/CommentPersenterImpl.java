/*
 * Posts an order-level comment. getIntent must run first: it reads the OrderDetail stored under
 * "ORDER" in the view's intent and binds its order number and items to the adapter. loadComment
 * later reads the same orderDetail for the orderno field. Star grades arrive through the three
 * setters and are sent as strings, together with the user's id, the nickname and the typed
 * message. Model results come back through CommentListener and end in a toast and the view's
 * onSuccess.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;

import com.ixbefen.kangxu.callback.CommentListener;
import com.ixbefen.kangxu.impl.mclass.product.CommentModelImpl;
import com.ixbefen.kangxu.model.CommentDetail;
import com.ixbefen.kangxu.model.OrderDetail;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.product.CommentView;

import okhttp3.FormBody;

public class CommentPersenterImpl implements CommentListener {
    private CommentView mView;
    private CommentModelImpl mModel;
    private Context context;
    /**
     * Set by getIntent; both initAdapter and loadComment dereference it.
     */
    private OrderDetail orderDetail;
    private CommentDetail commentDetail;
    /**
     * The grades start as "" (no star tapped), because OkHttp's FormBody.Builder does not accept
     * null values.
     */
    private String service_grade = "", logistics_grade = "", ship_grade = "";

    public CommentPersenterImpl(Context context, CommentView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new CommentModelImpl(context, this);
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

    public void loadComment() {
        // A null or empty message stops before any request and shows a prompt instead.
        if (mView.getMessage() != null && !mView.getMessage().equals("")) {
            FormBody body = new FormBody.Builder()
                    .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                    .add("custom_name", SharedPredUtils.GetUser(context).getNickname())
                    .add("orderno", orderDetail.getOrderno())
                    .add("message", mView.getMessage())
                    .add("service_grade", service_grade)
                    .add("logistics_grade", logistics_grade)
                    .add("ship_grade", ship_grade)
                    .build();
            mModel.load(context, Const.ORDERCOMMENT + StrUtil.GetEncryption(), body, 0);
        } else {
            mView.onShow("请输入评论内容！");
        }
    }

    /**
     * Each setter replaces the grade text sent with the next loadComment; a grade that was never
     * set goes out empty.
     */
    public void setService_grade(String service_grade) {
        this.service_grade = service_grade;
    }

    public void setLogistics_grade(String logistics_grade) {
        this.logistics_grade = logistics_grade;
    }

    public void setShip_grade(String ship_grade) {
        this.ship_grade = ship_grade;
    }

    public void getIntent() {
        orderDetail = (OrderDetail) mView.getIntentComment().getSerializableExtra("ORDER");
        initAdapter();
    }

    public void initAdapter() {
        mView.getAdapter().setOrderno(orderDetail.getOrderno());
        mView.getAdapter().setData(orderDetail.getOrder_object());
        mView.getAdapter().notifyDataSetInvalidated();
        // setListHeight is called after the items are bound, so it runs against the new data.
        mView.setListHeight();
    }

    @Override
    public void onSuccessComent(CommentDetail commentDetail) {
        this.commentDetail = commentDetail;
        mView.onShow("评论成功");
        mView.onSuccess();
    }

    @Override
    public void onErrorComent(String message) {
        mView.onShow(message);
    }
}
