/*
 * Hands PullToRefreshView's header and footer pulls to listeners that receive this subclass's own
 * type. headerRefresh and footerRefresh are overridden. With a listener set, the call goes to that
 * listener. With none, the matching complete method runs at once, so an unhandled pull does not
 * leave the view refreshing.
 */
package com.ixbefen.kangxu.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home page's PullToRefreshView: the same pulls and paging, told to listeners of its own type.
 */
public class PullToRefreshViewBF extends PullToRefreshView {

    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;

    public PullToRefreshViewBF(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.onFooterRefreshListener = listener;
    }

    @Override
    protected void headerRefresh() {
        if (onHeaderRefreshListener != null) {
            onHeaderRefreshListener.onHeaderRefresh(this);
        } else {
            onHeaderRefreshComplete();
        }
    }

    @Override
    protected void footerRefresh() {
        if (onFooterRefreshListener != null) {
            onFooterRefreshListener.onFooterRefresh(this);
        } else {
            onFooterRefreshComplete();
        }
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshViewBF refreshView);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshViewBF refreshView);
    }
}
