/*
 * Shows the user's browsing history as a paged pull-to-refresh list whose loading, paging and
 * deletion are driven by MyHistoryPersenterImpl, while this activity acts as its MyhistoryView.
 * The presenter reads page and page size from the refresh view through getPage and getPageNo, and
 * reports back through onShow, onError, setTotalCount and loadNull. Each of those report calls
 * ends the refresh animation, so the list stops spinning whether loading succeeds or fails. An
 * edit mode, which is switched from the title bar, shows a bottom bar with select-all and
 * clear-all controls. Delete requests from the adapter return to this class as a confirmation
 * popup.
 */
package com.ixbefen.kangxu.activity.account;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.adapter.MyHistoryAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.MyHistoryPersenterImpl;
import com.ixbefen.kangxu.view.home.MyhistoryView;
import com.ixbefen.kangxu.widget.PullToRefreshView;
import com.ixbefen.kangxu.widget.RoleDialog;

public class MyHistoryActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,MyhistoryView,View.OnClickListener{

    /**
     * Public so the presenter can reach it through GetListView as well as by direct access.
     */
    public ListView listView;
    private MyHistoryPersenterImpl mPersenter;

    /**
     * Holds the most recent delete-confirmation popup so its button listeners can dismiss it.
     */
    private PopupWindow mPopupWindowNickname;

    private TextView tx_title_right,tx_title_right_a;
    private TextView txt_delete_all;//全部删除
    private LinearLayout ll_history_all;//底部
    private TextView txt_all_his;
    private CheckBox cb_all_his;

    private PullToRefreshView mPullToRefreshView;
    private MyHistoryAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhistory);
        setLeftTitleText("浏览记录");
        setLeft(0, R.mipmap.authenticate_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tx_title_left = findViewById(R.id.tx_title_left);
        tx_title_left.setVisibility(View.INVISIBLE);
        setStatusBarColor();
        init();
    }


    /**
     * The presenter is built before the adapter because the adapter receives it. The first
     * GetHistory call is made at the end, after every view and listener is wired, and a blocking
     * loading dialog is shown alongside it.
     */
    private void init(){
        mPersenter = new MyHistoryPersenterImpl(this, this);
        mPullToRefreshView = findViewById(R.id.pull_refresh_view);
        listView = findViewById(R.id.list_view);
        adapter=new MyHistoryAdapter(this,mPersenter);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
                // Item taps pass only the position; the presenter resolves it against its own
                // data.
                mPersenter.onItemClick(position);
            }
        });
        tx_title_right_a = findViewById(R.id.tx_title_right_a);
        tx_title_right = findViewById(R.id.tx_title_right);
        txt_delete_all = findViewById(R.id.txt_delete_all);
        txt_delete_all.setOnClickListener(this);
        tx_title_right.setOnClickListener(this);
        tx_title_right_a.setOnClickListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Making the refresh container neither focusable nor clickable lets taps reach the list
        // items inside it.
        mPullToRefreshView.setFocusable(false);
        mPullToRefreshView.setClickable(false);
        ll_history_all = findViewById(R.id.ll_history_all);
        txt_all_his = findViewById(R.id.txt_all_his);
        cb_all_his = findViewById(R.id.cb_all_his);
        cb_all_his.setOnClickListener(this);
        txt_all_his.setOnClickListener(this);

        mPersenter.GetHistory();
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
    }

    @Override
    public void onSuccess() {

    }

    /**
     * Pull-up and pull-down both call GetHistory; which page is fetched depends on what the
     * presenter reads from getPage at that moment.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPersenter.GetHistory();
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) { mPersenter.GetHistory(); }
    @Override
    public void onError(String msg) {
        tip(msg);
        releasRefreshView();
    }
    @Override
    public void onError() {releasRefreshView();}
    @Override
    public void onShow(String msg) {
        tip(msg);
        releasRefreshView();
    }
    /**
     * Falls back to page 1 if the refresh view has not been looked up yet.
     */
    @Override
    public String getPage() {
        if(mPullToRefreshView != null)
            return String.valueOf(mPullToRefreshView.getPage());
        return "1";
    }
    /**
     * Despite its name, this returns the page size, which is the refresh view's per-page count, or
     * 10 before init.
     */
    @Override
    public String getPageNo() {
        if(mPullToRefreshView != null)
            return String.valueOf(mPullToRefreshView.getPerpage());
        return "10";
    }
    @Override
    public void setTotalCount(int totalCount) {
        mPullToRefreshView.setTotalCount(totalCount);
    }
    @Override
    public void releasRefreshView() {
        if(mPullToRefreshView != null){
            mPullToRefreshView.onFooterRefreshComplete();
            mPullToRefreshView.onHeaderRefreshComplete();
        }
    }

    @Override
    public ListView GetListView() {
        return listView;
    }

    @Override
    public MyHistoryAdapter GetAdapter() {
        return adapter;
    }

    @Override
    public void loadNull() {
        // The integer selects one of the refresh view's built-in result displays.
        mPullToRefreshView.showLoadingResult(3);
    }

    /**
     * The popup is anchored to the title-bar delete button. Confirming calls deleteone on the
     * presenter and then closes the popup.
     */
    @Override
    public void onShowConfirm(String msg) {
        showPopWindowNickname(tx_title_right,msg);
    }

    //加载弹窗
    public void toast(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.toast_layout, null);

        Toast toast=new Toast(context);
        toast.setGravity(Gravity.CENTER,12,20);//setGravity用来设置Toast显示的位置
        toast.setDuration(1);
        toast.setView(view);//添加视图文件
        toast.show();
    }

    private void showPopWindowNickname(View anchorView, String str) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_layout, null);
        // The popup fills the screen and is focusable; the empty BitmapDrawable background lets it
        // close on outside touch and back press.
        mPopupWindowNickname = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindowNickname.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        LinearLayout ll_bg;
        TextView txt_title,txt_cancel,txt_sure;

        ll_bg =  contentView.findViewById(R.id.ll_bg);
        // The full-screen background layer acts as a tap-outside-to-cancel area.
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });

        txt_title = contentView.findViewById(R.id.txt_title);
        txt_title.setText(str);
        txt_cancel = contentView.findViewById(R.id.txt_cancel);
        txt_sure = contentView.findViewById(R.id.txt_sure);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });
        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersenter.deleteone();
                mPopupWindowNickname.dismiss();
            }
        });

        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });


        mPopupWindowNickname.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y+mPopupWindowNickname.getHeight());
        mPopupWindowNickname.showAsDropDown(anchorView);
    }

    @Override
    public void setAll(boolean all) {
        if (cb_all_his != null){
            cb_all_his.setChecked(all);
        }
    }

    @Override
    public boolean isCbAllChecked() {
        if (cb_all_his != null){
            return cb_all_his.isChecked();
        }
        return false;
    }

    @Override
    public void ToastMessage() {
        toast();
    }


    /**
     * Tapping the "select all" label does not toggle the checkbox, so this method flips the
     * checkbox itself. If it is checked, the checkbox and adapter are cleared; otherwise all three
     * are set. It then redraws the list.
     */
    public void onclickcb() {
        if (cb_all_his.isChecked()) {
            setAll(false);
            adapter.setAllSelected(false);
            adapter.setIsSelected(false);
        }else{
            adapter.setIsSelected(true);
            adapter.setAllSelected(true);
            setAll(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes a fixed marker pair to the presenter, which decides what gets deleted and
            // whether to confirm.
            case R.id.tx_title_right://删除弹出
                mPersenter.delete("ALL","ALL");

                break;
            case R.id.tx_title_right_a:

                // The label and bottom bar follow whatever edit state the adapter reports after
                // setIsUpdate, showing "取消" and the bar while editing.
                adapter.setIsUpdate();
                adapter.notifyDataSetChanged();
                if (adapter.GetIsUpdate()){
                    tx_title_right_a.setText("取消");
                    ll_history_all.setVisibility(View.VISIBLE);
                }else{
                    tx_title_right_a.setText("编辑");
                    ll_history_all.setVisibility(View.GONE);
                }
                break;
            case R.id.txt_delete_all:
                //清空全部
                mPersenter.delete("DL","DL");
                adapter.setIsUpdate();
                adapter.notifyDataSetChanged();
                tx_title_right_a.setText("编辑");
                ll_history_all.setVisibility(View.GONE);
                break;
            case R.id.cb_all_his:
                // The click has already toggled the checkbox, so its new state is copied into the
                // adapter as is, unlike the label path which inverts it.
                adapter.setAllSelected(cb_all_his.isChecked());
                adapter.setIsSelected(cb_all_his.isChecked());
                adapter.notifyDataSetChanged();
                break;
            case R.id.txt_all_his:
                onclickcb();
                break;
        }
    }
}
