/*
 * Shows the user's orders in a pull-to-refresh list, with five status tabs above it, and passes
 * loading, tab switching, item taps and order actions to OrderListPersenterImpl. The activity is
 * the presenter's OrderListView. The presenter calls back into it to highlight tabs, report
 * errors, set the total count and end the refresh animation. It also pulls the list, adapter, page
 * number and launching intent from it through getters. Order actions run in two steps: the
 * presenter asks the activity to show a dialog or popup, and the user's confirmation calls back
 * into the presenter with the same status and list position.
 */
package com.ixbefen.kangxu.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.adapter.OrderListFragmentAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.OrderListPersenterImpl;
import com.ixbefen.kangxu.view.home.OrderListView;
import com.ixbefen.kangxu.widget.PullToRefreshView;

/**
 * Implements the view interface and all three listener types, so pulls, tab clicks and item taps
 * each end in a single presenter call.
 */
public class OrderListActivity extends BaseActivity implements OrderListView,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,View.OnClickListener{

    public ListView listView;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Each underline pairs with one tab in the setTitleColor methods: line_all with txt_all,
     * line_dfk with txt_paying, line_dfh with txt_dfh, line_dsh with txt_dsh, line_ywc with
     * txt_dpj.
     */
    private TextView line_all,line_dfk,line_dfh,line_dsh,line_ywc;
    private TextView txt_dpj,txt_dsh,txt_dfh,txt_paying,txt_all;
    private OrderListPersenterImpl mPersenter;
    private OrderListFragmentAdapter adapter;
    /**
     * Kept in a field so the anonymous click listeners inside showPopWindowNickname can dismiss
     * the popup they belong to.
     */
    private PopupWindow mPopupWindowNickname;

    /**
     * setLetterSpacing below needs API 21, which is what this annotation declares.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);
        setLeft(0,R.mipmap.ic_exit_s);
        setTitleText("全部订单");
        setStatusBarColor();
        // The title view belongs to the shared layout that setTitleText fills, so it is looked up
        // by id and restyled after the text is set.
        TextView textView = (TextView) findViewById(R.id.tx_title_center);
        textView.setTextColor(getResources().getColor(R.color.black18));
        textView.getPaint();
        textView.setLetterSpacing((float) 0.06);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        initView();
    }

    private void initView() {
        line_all = (TextView) findViewById(R.id.line_all);
        line_dfk = (TextView) findViewById(R.id.line_dfk);
        line_dfh = (TextView) findViewById(R.id.line_dfh);
        line_dsh = (TextView) findViewById(R.id.line_dsh);
        line_ywc = (TextView) findViewById(R.id.line_ywc);
        txt_dpj = (TextView) findViewById(R.id.txt_dpj);
        txt_dsh = (TextView) findViewById(R.id.txt_dsh);
        txt_dfh = (TextView) findViewById(R.id.txt_dfh);
        txt_paying = (TextView) findViewById(R.id.txt_paying);
        txt_all = (TextView) findViewById(R.id.txt_all);
        txt_dpj.setOnClickListener(this);
        txt_dsh.setOnClickListener(this);
        txt_dfh.setOnClickListener(this);
        txt_paying.setOnClickListener(this);
        txt_all.setOnClickListener(this);

        // The presenter is built before the refresh view is found. Any getPage call made during
        // construction therefore sees a null view and gets "1".
        mPersenter = new OrderListPersenterImpl(this,this);
        mPullToRefreshView = (PullToRefreshView)findViewById(R.id.pull_refresh_view);
        listView = (ListView)findViewById(R.id.list_view);
        // The adapter holds the presenter so that buttons inside rows can call into it directly.
        adapter = new OrderListFragmentAdapter(this,mPersenter);
        listView.setAdapter(adapter);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setFocusable(false);
        mPullToRefreshView.setClickable(false);
        // Called only after the adapter is attached and both refresh listeners are set, so
        // whatever init triggers can already use GetAdapter, GetListView and releasRefreshView.
        mPersenter.init();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The raw row position is passed through, since no header views are added to this
                // list.
                mPersenter.jumpActivity(position);
            }
        });
    }

    @Override
    public void onSuccess() {

    }

    /**
     * Every failure path ends the refresh animation, so a failed load doesn't leave the header or
     * footer spinning.
     */
    @Override
    public void onError(String result) {
        tip(result);
        releasRefreshView();
    }

    @Override
    public void onError() {
        releasRefreshView();
    }

    @Override
    public void onShow(String result) {
        tip(result);
        releasRefreshView();
    }

    /**
     * Converts the refresh view's page counter to a string for the presenter's request, and falls
     * back to "1" before initView has found the view.
     */
    @Override
    public String getPage() {
        return (mPullToRefreshView!=null)?String.valueOf(mPullToRefreshView.getPage()):"1";
    }

    @Override
    public void setTotalCount(int totalCount) {
        // Has no null check, unlike getPage, so it may only be called after initView.
        mPullToRefreshView.setTotalCount(totalCount);
    }

    @Override
    public void releasRefreshView() {
        if(mPullToRefreshView!=null){
            // Both completions are called because this callback doesn't know whether a header or a
            // footer pull started the load.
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
    public void loadNull() {
        mPullToRefreshView.showLoadingResult(5);
    }

    /**
     * A selected tab gets a red underline and becomes unclickable, so tapping the active tab again
     * sends nothing to the presenter. Each NO variant restores the gray underline and
     * clickability.
     */
    @Override
    public void setTitleColorALL() {
        line_all.setBackgroundResource(R.color.red);
        txt_all.setClickable(false);
    }

    @Override
    public void setTitleColorALLNO() {
        line_all.setBackgroundResource(R.color.home_bg_gray);
        txt_all.setClickable(true);
    }

    @Override
    public void setTitleColorDsh() {
        line_dsh.setBackgroundResource(R.color.red);
        txt_dsh.setClickable(false);
    }

    @Override
    public void setTitleColorDshNO() {
        line_dsh.setBackgroundResource(R.color.home_bg_gray);
        txt_dsh.setClickable(true);
    }

    @Override
    public void setTitleColorPaying() {
        line_dfk.setBackgroundResource(R.color.red);
        txt_paying.setClickable(false);
    }

    @Override
    public void setTitleColorPayingNO() {
        line_dfk.setBackgroundResource(R.color.home_bg_gray);
        txt_paying.setClickable(true);
    }

    @Override
    public void setTitleColorDfh() {
        line_dfh.setBackgroundResource(R.color.red);
        txt_dfh.setClickable(false);
    }

    @Override
    public void setTitleColorDfhNO() {
        line_dfh.setBackgroundResource(R.color.home_bg_gray);
        txt_dfh.setClickable(true);
    }

    @Override
    public void setTitleColorDpj() {
        line_ywc.setBackgroundResource(R.color.red);
        txt_dpj.setClickable(false);
    }

    @Override
    public void setTitleColorDpjNO() {
        line_ywc.setBackgroundResource(R.color.home_bg_gray);
        txt_dpj.setClickable(true);
    }

    @Override
    public Intent getOrderIntent() {
        return getIntent();
    }

    /**
     * Both pull directions make the same presenter call without passing a page, so any difference
     * between them must come from getPage.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPersenter.GetOrderList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPersenter.GetOrderList();
    }

    @Override
    public void onClick(View v) {
        // Only the view id is passed on; the presenter maps tab ids to order statuses.
        mPersenter.onClick(v.getId());
    }

    /**
     * status and position are final so the button listener can capture them and hand them
     * unchanged to ChangeOrderStatus. Cancel only closes the dialog.
     */
    @Override
    public void onShowConfirm(final String status, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                OrderListActivity.this);
        builder.setTitle("提示");
        builder.setMessage("已确定收货吗？");
        // 积极
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        mPersenter.ChangeOrderStatus(status,position);
                    }
                });
        // 消极
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    public void showPopWindowNickname(String title,final String status,final int position ){
        // The popup is anchored to the order list and placed from the list's screen coordinates.
        View attachRootView = listView;

        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_layout, null);
        // A focusable full-screen popup. A background drawable has to be set for outside touches
        // and the back key to dismiss it.
        mPopupWindowNickname = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindowNickname.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        attachRootView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // The full-size background layer; tapping outside the dialog area dismisses the popup.
        LinearLayout rl = contentView.findViewById(R.id.ll_bg);

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });
        TextView txt_title = (TextView) contentView.findViewById(R.id.txt_title);
        txt_title.setText(title);
        TextView cancel = contentView.findViewById(R.id.txt_cancel);
        TextView sure = contentView.findViewById(R.id.txt_sure);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent before the popup closes, with the status and position
                // captured when the popup opened.
                mPersenter.deleteOrder(status,position);
                mPopupWindowNickname.dismiss();
            }
        });
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });
        mPopupWindowNickname.showAtLocation(attachRootView, Gravity.NO_GRAVITY, x, y + mPopupWindowNickname.getHeight());
        mPopupWindowNickname.showAsDropDown(attachRootView);
    }







    @Override
    protected void onRestart() {
        // onRestart runs only when returning from a stopped state, for example after jumpActivity
        // opens another screen, so the list reloads without repeating the load from onCreate.
        mPersenter.init();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



}
