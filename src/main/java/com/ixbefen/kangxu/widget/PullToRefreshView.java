/*
 * Places its inflated children between a header label at the top and an empty-message label and
 * footer label at the bottom. A vertical drag becomes a header or footer pull once the first
 * inflated child can't scroll further that way. onInterceptTouchEvent picks the direction,
 * onTouchEvent grows the label with the drag, and release starts a refresh only past threshold.
 * refreshing then blocks touches until the caller's on…RefreshComplete runs collapse. The caller
 * keeps page, perpage and totalCount current.
 */
package com.ixbefen.kangxu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A paged list's container: pulling down at the top of its content reloads from page 1 (header
 * refresh), pulling up at the end loads the next page while the pages shown (page x perpage) are
 * fewer than totalCount (footer refresh). The listener answers with on…RefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * Indexed by showLoadingResult's kind; any index outside the array falls back to 0.
     */
    private static final String[] EMPTY_TEXTS = {"暂无数据", "暂无数据", "暂无数据", "暂无浏览记录",
            "暂无收藏", "暂无订单", "暂无下级"};

    private int page = 1;
    private int perpage = 10;
    private int totalCount = 0;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;
    private final TextView header;
    private final TextView footer;
    private final TextView empty;
    private final int touchSlop;
    /**
     * 60 dp in pixels: how far a pull must go once halved, and the height a label keeps while
     * refreshing.
     */
    private final int threshold;
    private float downY;
    /** 1 while the header is pulled, -1 while the footer is, 0 otherwise. */
    private int pulling;
    private boolean refreshing;
    private boolean noMoreShown;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = label(context);
        footer = label(context);
        empty = label(context);
        empty.setVisibility(GONE);
    }

    private static TextView label(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Full-height content shares the height with the header and footer as they open.
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            if (lp.height == LayoutParams.MATCH_PARENT) {
                lp.height = 0;
                lp.weight = 1;
            }
        }
        // The final order is header, inflated children, empty, footer; content() depends on it.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(empty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private View content() {
        // More than three children means at least one was inflated, and the first of them is the
        // one checked for scrolling. With none, every drag past the slop counts as a pull.
        return getChildCount() > 3 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        View content = content();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            pulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getRawY() - downY;
            // canScrollVertically(-1) being false means the content is at its top, so a downward
            // drag becomes a header pull; the footer case checks the bottom the same way. Once
            // this returns true the rest of the gesture goes to onTouchEvent, so the direction
            // stays fixed.
            if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                pulling = 1;
            } else if (dy < -touchSlop && (content == null || !content.canScrollVertically(1))) {
                pulling = -1;
            }
            return pulling != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == 0 || refreshing) {
            return super.onTouchEvent(ev);
        }
        // Half the finger's travel. Example at density 2: threshold is 120 px, and a 300 px drag
        // gives 150, which is past it, so the label reads the release text.
        int pulled = (int) Math.abs(ev.getRawY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pulling > 0) {
                    show(header, pulled, pulled >= threshold ? "松开刷新" : "下拉刷新");
                } else {
                    show(footer, pulled, pulled >= threshold ? "松开加载更多" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel never refreshes, even past threshold.
                release(pulled >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
        }
        return true;
    }

    private void release(boolean far) {
        int direction = pulling;
        // Cleared first, so the next gesture's events go to super until a new pull is intercepted.
        pulling = 0;
        if (!far) {
            collapse();
        } else if (direction > 0) {
            refreshing = true;
            empty.setVisibility(GONE);
            show(header, threshold, "正在刷新…");
            // Set before the listener runs, so it can read getPage() to fetch that page; the
            // footer branch increments page the same way.
            page = 1;
            headerRefresh();
        } else if (page * perpage < totalCount) {
            refreshing = true;
            empty.setVisibility(GONE);
            show(footer, threshold, "正在加载…");
            page++;
            footerRefresh();
        } else {
            collapse();
            setVFooterView(VISIBLE);
        }
    }

    private void show(TextView view, int height, String text) {
        view.setText(text);
        // Height in pixels or WRAP_CONTENT; requestLayout makes the new height take effect.
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    private void collapse() {
        refreshing = false;
        // The empty message stays while totalCount is 0, so a reload that found nothing keeps
        // showing it.
        if (totalCount > 0) {
            empty.setVisibility(GONE);
        }
        show(header, 0, "");
        if (noMoreShown) {
            show(footer, LayoutParams.WRAP_CONTENT, "没有更多数据");
        } else {
            show(footer, 0, "");
        }
    }

    protected void headerRefresh() {
        if (onHeaderRefreshListener != null) {
            onHeaderRefreshListener.onHeaderRefresh(this);
        } else {
            // With no listener the labels close at once, since nothing would call the complete
            // method.
            collapse();
        }
    }

    protected void footerRefresh() {
        if (onFooterRefreshListener != null) {
            onFooterRefreshListener.onFooterRefresh(this);
        } else {
            collapse();
        }
    }

    public void onHeaderRefreshComplete() {
        collapse();
    }

    public void onFooterRefreshComplete() {
        collapse();
    }

    /** Shows the "no more data" line under the content (VISIBLE) or hides it. */
    public void setVFooterView(int visibility) {
        noMoreShown = visibility == VISIBLE;
        // During a refresh only the flag is stored; the next collapse applies it.
        if (!refreshing) {
            collapse();
        }
    }

    /** Shows the empty-list message of the kind of list (3 history, 4 favourites, 5 orders, 6 team). */
    public void showLoadingResult(int kind) {
        empty.setText(EMPTY_TEXTS[kind >= 0 && kind < EMPTY_TEXTS.length ? kind : 0]);
        // Padding of one threshold above and below sets the message's distance from the content.
        empty.setPadding(0, threshold, 0, threshold);
        empty.setVisibility(VISIBLE);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.onFooterRefreshListener = listener;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPerpage() {
        return perpage;
    }

    public void setPerpage(int perpage) {
        this.perpage = perpage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
