/*
 * Loads a paged article list for the category_id taken from the view's starting intent, and opens
 * an article in WebActivity when it is tapped. loadData posts the category and the view's "pages"
 * and "pageNo" values through ArticleModelImpl. onSuccessData replaces the list when the page is
 * "1" and appends otherwise, then rebinds the adapter and releases the pull-to-refresh view.
 * setTotalCount forwards the total and asks the view for its empty state when the total is zero.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.content.Intent;

import com.ixbefen.kangxu.activity.products.WebActivity;
import com.ixbefen.kangxu.callback.ArticleListener;
import com.ixbefen.kangxu.impl.mclass.product.ArticleModelImpl;
import com.ixbefen.kangxu.model.ArticleDetail;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.product.ArticleView;

import java.util.List;

import okhttp3.FormBody;

/**
 * Article 控制层
 */

public class ArticlePersenterImpl implements ArticleListener {
    private ArticleView mView;
    private ArticleModelImpl mModel;
    private Context context;
    private String category_id;
    private List<ArticleDetail> listArticle;

    public ArticlePersenterImpl(Context context, ArticleView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new ArticleModelImpl(context, this);
        // category_id is read once at construction, so every later loadData uses the category from
        // the starting intent.
        this.category_id = mView.getIntent().getStringExtra("category_id");
    }

    @Override
    public void onSuccess() {

    }

    public void loadData() {
        FormBody body = new FormBody.Builder()
                .add("category_id", category_id)
                .add("pages", mView.getPage())
                .add("pageNo", mView.getPageNo())
                .build();
        mModel.load(context, Const.GETARTICLELIST + StrUtil.GetEncryption(), body, 0);
    }

    @Override
    public void onShow(String message) {

    }

    @Override
    public void onError() {
        mView.releasRefreshView();
        mView.onShow("网络异常！");
    }

    @Override
    public void onSuccessData(List<ArticleDetail> articleDetails) {
        // A null result changes nothing, including the refresh view.
        if (articleDetails != null) {
            // Page "1" starts the list afresh, so a refresh drops earlier pages; later pages
            // append, for example a 10-item page 1 plus a 10-item page 2 gives 20 items.
            if (mView.getPage().equals("1")) {
                this.listArticle = articleDetails;
            } else {
                this.listArticle.addAll(articleDetails);
            }
            initlistView();
            mView.releasRefreshView();
        }
    }

    private void initlistView() {
        mView.GetAdapter().setData(listArticle);
        mView.GetAdapter().notifyDataSetInvalidated();
    }

    @Override
    public void onErrorArticle(String message) {
        mView.onShow(message);
        mView.releasRefreshView();
    }

    @Override
    public void setTotalCount(int totalCount) {
        mView.setTotalCount(totalCount);
        if (totalCount == 0) {
            mView.loadNull();
        }
    }

    public void onItemClick(int position) {
        Intent intent = new Intent(context, WebActivity.class);
        // The article's content field is passed as the "url" extra, and every article opens with
        // the same fixed title.
        intent.putExtra("url",listArticle.get(position).getContent());
        intent.putExtra("title","文章详情");
        context.startActivity(intent);
    }
}
