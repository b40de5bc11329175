package com.ixbefen.kangxu.persenter;

import android.content.Context;

import com.ixbefen.kangxu.activity.products.ProductDetailActivity;
import com.ixbefen.kangxu.callback.EvaluationListener;
import com.ixbefen.kangxu.impl.mclass.product.EvaluationModelImpl;
import com.ixbefen.kangxu.model.Evaluation;
import com.ixbefen.kangxu.model.ProductDetail;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.product.EvaluationView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品评价
 */
public class EvaluationPersenterImpl implements EvaluationListener {
    //上下文
    private Context context;
    //视图
    private EvaluationView mView;
    //模型
    private EvaluationModelImpl mModel;

    /**
     * Comments across pages: replaced when page is "1", appended on later pages.
     */
    private List<Evaluation> listdata;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param mView   页面视图
     */
    public EvaluationPersenterImpl(Context context, EvaluationView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new EvaluationModelImpl(context, this);
        // Registered so that any ProductDetail event posted on the default bus reloads the
        // comments on the main thread, until onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 获取数据
     */
    public void loadData() {
        // Nothing loads until ProductDetailActivity.spuid is set and non-empty.
        if (ProductDetailActivity.spuid != null && ProductDetailActivity.spuid.length() > 0) {
            //评论列表
            mModel.loadGet(context, Const.GETSKUCOMMENT + ProductDetailActivity.spuid + "/" + mView.getPageNo() + "/" + (Integer.parseInt(mView.getPage()) - 1) + "/" + StrUtil.GetEncryption(), 0);
        }
    }

    /**
     * Leaves the bus; the screen calls it when its view goes, so the presenter and the screen are
     * not kept.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接受EventBus消息,刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProductDetail msg) {
        loadData();
    }


    @Override
    public void onShow(String msg) {
        mView.onShow(msg);
    }

    private void initlistView() {
        mView.getAdapter().setdata(listdata);
        mView.getAdapter().notifyDataSetChanged();
    }


    @Override
    public void onSuccessComent(List<Evaluation> list) {
        // Appending needs page "1" to have loaded first, since listdata is null until then.
        if (mView.getPage().equals("1")) {
            listdata = list;
        } else {
            listdata.addAll(list);
        }
        initlistView();
        mView.releasRefreshView();
    }

    @Override
    public void onErrorComent(String msg) {
        mView.onShow(msg);
        mView.loadNull();
    }

    @Override
    public void setTotalCount(int total_count) {
        mView.setTotalCount(total_count);
        // A total of zero switches the view to its empty state.
        if (total_count == 0) {
            mView.loadNull();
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
