/*
 * Shows a paged list of evaluations inside a PullToRefreshView: both pull gestures ask
 * EvaluationPersenterImpl to load data, and the presenter reads paging values and the adapter back
 * through the EvaluationView methods. Every load result, success or error, ends both refresh
 * states so the pull view is ready for the next gesture.
 */
package com.ixbefen.kangxu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.adapter.EvaluationAdapter;
import com.ixbefen.kangxu.base.BaseFragment;
import com.ixbefen.kangxu.persenter.EvaluationPersenterImpl;
import com.ixbefen.kangxu.view.product.EvaluationView;
import com.ixbefen.kangxu.widget.PullToRefreshView;

public class EvaluationFragment extends BaseFragment implements EvaluationView, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Builds the fragment with the SKU id stored in its arguments under the key "SKUID"; code
     * reading it must use the same key.
     */
    public static EvaluationFragment newInstance(String skuId) {
        EvaluationFragment fragment = new EvaluationFragment();
        Bundle data = new Bundle();
        data.putSerializable("SKUID", skuId);
        fragment.setArguments(data);
        return fragment;
    }

    private ListView list_view;
    private EvaluationAdapter adapter;
    private EvaluationPersenterImpl mPersenter;
    private PullToRefreshView mPullToRefreshView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_evaluatio, container, false);
        list_view = (ListView) mView.findViewById(R.id.list_view);
        adapter = new EvaluationAdapter(getActivity());
        list_view.setAdapter(adapter);
        mPullToRefreshView = (PullToRefreshView) mView.findViewById(R.id.pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setFocusable(false);
        mPullToRefreshView.setClickable(false);
        // The presenter is created after the pull view and adapter exist, so getPage, getPageNo
        // and getAdapter return live values when loadData runs.
        mPersenter = new EvaluationPersenterImpl(getActivity(), this);
        mPersenter.loadData();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter made with this view leaves the bus with it.
        mPersenter.onDestroy();
    }


    @Override
    public void onSuccess() {
        releasRefreshView();
    }

    @Override
    public void onError() {
        releasRefreshView();
    }

    @Override
    public void onShow(String string) {
        tip(string);
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pull-up and pull-down both call the same loadData; which page is loaded is not chosen
        // here, since getPage reports the pull view's current page.
        mPersenter.loadData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPersenter.loadData();
    }

    @Override
    public String getPage() {
        // Falls back to page "1", and getPageNo to a page size of "10", while the pull view has
        // not been found; getPageNo returns the pull view's per-page count, not a page number.
        if (mPullToRefreshView != null)
            return String.valueOf(mPullToRefreshView.getPage());
        return "1";
    }

    @Override
    public String getPageNo() {
        if (mPullToRefreshView != null)
            return String.valueOf(mPullToRefreshView.getPerpage());
        return "10";
    }

    @Override
    public void setTotalCount(int count) {
        mPullToRefreshView.setTotalCount(count);
    }

    @Override
    public void releasRefreshView() {
        // Ends both footer and header refresh because the fragment does not record which gesture
        // started the load.
        if (mPullToRefreshView != null) {
            mPullToRefreshView.onFooterRefreshComplete();
            mPullToRefreshView.onHeaderRefreshComplete();
        }
    }

    @Override
    public void loadNull() {
        mPullToRefreshView.showLoadingResult(2);
    }

    @Override
    public EvaluationAdapter getAdapter() {
        return adapter;
    }
}
