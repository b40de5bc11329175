/*
 * Shows a paged article list inside a pull-to-refresh container and acts as the view half of an
 * ArticlePersenterImpl. onCreate binds the widgets, then creates the presenter and asks it for the
 * first load. Pulling at the header or the footer triggers the same loadData call. The presenter
 * reads the page number and page size back through getPage and getPageNo, fills the adapter it
 * gets from GetAdapter, and reports the total count, load completion and empty results through the
 * view callbacks.
 */
package com.ixbefen.kangxu.activity.products;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.adapter.ArticleAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.ArticlePersenterImpl;
import com.ixbefen.kangxu.view.product.ArticleView;
import com.ixbefen.kangxu.widget.PullToRefreshView;

/**
 * 功能描述 当前页面需要开放的功能：  文章列表
 */
public class ArticleActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, ArticleView {


    private PullToRefreshView mPullToRefreshView;
    public ListView listView;
    private ArticleAdapter adapter;
    private ArticlePersenterImpl mPersenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        setTitleText("文章列表");
        setLeft(0, R.mipmap.authenticate_return);
        setStatusBarColor();
        init();
        // The presenter is built only after init, so the widgets exist before loadData can call
        // back into this view; the item-click listener set in init reads mPersenter lazily, when a
        // click arrives after onCreate.
        mPersenter = new ArticlePersenterImpl(this, this);
        mPersenter.loadData();
    }


    private void init() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new ArticleAdapter(this);
        listView.setAdapter(adapter);
        // This activity receives both pull directions, and each one leads to mPersenter.loadData.
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setFocusable(false);
        mPullToRefreshView.setClickable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPersenter.onItemClick(position);
            }
        });
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onShow(String msg) {
        tip(msg);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPersenter.loadData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPersenter.loadData();
    }

    //查询文章传值
    @Override
    public String getCategory() {
        return null;
    }

    //获取页码
    @Override
    public String getPage() {

        // Before init has bound the view, this falls back to page "1", and getPageNo falls back to
        // "10"; once bound, a page of 3 is sent as "3".
        return (mPullToRefreshView != null) ? String.valueOf(mPullToRefreshView.getPage()) : "1";
    }

    //传出的数据条数
    @Override
    public String getPageNo() {
        return (mPullToRefreshView != null) ? String.valueOf(mPullToRefreshView.getPerpage()) : "10";
    }

    //设置总条数
    @Override
    public void setTotalCount(int totalCount) {
        // This needs init to have run, because mPullToRefreshView is used here without the null
        // check that getPage has.
        mPullToRefreshView.setTotalCount(totalCount);
    }

    //释放刷新
    @Override
    public void releasRefreshView() {
        // Both footer and header are marked complete, because this callback does not know which
        // pull started the load.
        if ( mPullToRefreshView != null) {
            mPullToRefreshView.onFooterRefreshComplete();
            mPullToRefreshView.onHeaderRefreshComplete();
        }
    }

    //适配器
    @Override
    public ArticleAdapter GetAdapter() {
        return adapter;
    }

    //列表
    @Override
    public ListView GetListView() {
        return null;
    }

    //缺省页显示
    @Override
    public void loadNull() {
        mPullToRefreshView.showLoadingResult(2);
    }

}
