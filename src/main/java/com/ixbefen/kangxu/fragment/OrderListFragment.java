/*
 * Shows one filtered list of orders inside a pull-to-refresh container, as the view side of an
 * OrderListPersenterImpl. newInstance stores the order_status and shipping filters as arguments,
 * and onCreateView reads them back after building the presenter and the list adapter that shares
 * it. Through the OrderListView callbacks the presenter can read the current page from getPage,
 * reach the list and adapter through the getters, and report results through onError, onShow and
 * loadNull, which settle the refresh indicator. Several interface callbacks have empty bodies
 * here.
 */
package com.ixbefen.kangxu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.adapter.OrderListFragmentAdapter;
import com.ixbefen.kangxu.base.BaseFragment;
import com.ixbefen.kangxu.persenter.OrderListPersenterImpl;
import com.ixbefen.kangxu.view.home.OrderListView;
import com.ixbefen.kangxu.widget.PullToRefreshView;

public class OrderListFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,OrderListView{

    private PullToRefreshView mPullToRefreshView;
    public ListView listView;
    private OrderListFragmentAdapter adapter;
    private OrderListPersenterImpl mPersenter;
    private String order_status;
    private String shipping;

    /**
     * Both filters go into the argument Bundle so they survive the system recreating the fragment.
     * onCreateView reads them back by the same keys, so the fragment must be built here rather
     * than with the bare constructor, or getArguments returns null there.
     */
    public static final OrderListFragment newInstance(String order_status, String shipping) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_status", order_status);
        bundle.putString("shipping", shipping);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist, container, false);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pull_refresh_view);
        listView = (ListView) view.findViewById(R.id.list_view);
        // The presenter must exist before the adapter, which is handed this same presenter
        // instance.
        mPersenter = new OrderListPersenterImpl(getActivity(), this);
        adapter = new OrderListFragmentAdapter(getActivity(), mPersenter);
        listView.setAdapter(adapter);
        order_status = getArguments().getString("order_status");
        shipping = getArguments().getString("shipping");
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // With focus and clicks turned off, the container itself takes neither focus nor click
        // events.
        mPullToRefreshView.setFocusable(false);
        mPullToRefreshView.setClickable(false);
        return view;
    }

    @Override
    public void setTitleColorALL() {

    }

    @Override
    public void setTitleColorDfh() {

    }

    @Override
    public void setTitleColorDsh() {

    }

    @Override
    public void setTitleColorDpj() {

    }

    @Override
    public void setTitleColorALLNO() {

    }

    @Override
    public void setTitleColorDfhNO() {

    }

    @Override
    public void setTitleColorDshNO() {

    }

    @Override
    public void setTitleColorDpjNO() {

    }

    @Override
    public void setTitleColorPaying() {

    }

    @Override
    public void setTitleColorPayingNO() {

    }


    /**
     * Shows the message, then stops the refresh indicator so a failed load does not leave it
     * spinning.
     */
    @Override
    public void onError(String msg) {
        tip(msg);
        releasRefreshView();
    }

    @Override
    public void onError() {
        releasRefreshView();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onShow(String msg) {
        tip(msg);
        releasRefreshView();
    }

    @Override
    public void onShowConfirm(String msg, int type) {

    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

    /**
     * Returns the pull view's page number as a string. Before onCreateView has run it falls back
     * to "1", so an early request asks for the first page.
     */
    @Override
    public String getPage() {
        if (mPullToRefreshView != null) {
            return String.valueOf(mPullToRefreshView.getPage());
        }
        return "1";

    }


    /**
     * Unlike getPage this has no null check, so it may only be called after onCreateView has set
     * mPullToRefreshView.
     */
    @Override
    public void setTotalCount(int i) {
        mPullToRefreshView.setTotalCount(i);
    }

    /**
     * Completes both footer and header refresh, since the caller need not know which pull
     * direction started the load. The null check makes this a no-op before the view exists.
     */
    @Override
    public void releasRefreshView() {
        if (mPullToRefreshView != null) {
            mPullToRefreshView.onFooterRefreshComplete();
            mPullToRefreshView.onHeaderRefreshComplete();
        }
    }

    @Override
    public ListView GetListView() {
        return listView;
    }

    @Override
    public OrderListFragmentAdapter GetAdapter() {
        return adapter;
    }

    @Override
    public Intent getOrderIntent() {
        return null;
    }

    /**
     * Passes result code 2 to the pull view. Like setTotalCount, this needs the view to have been
     * created.
     */
    @Override
    public void loadNull() {
        mPullToRefreshView.showLoadingResult(2);
    }

    @Override
    public void showPopWindowNickname(String showPrice, String id, int type) {

    }
}
