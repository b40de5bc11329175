/*
 * Shows the user's paged collection list in a ListView inside a PullToRefreshView, with
 * MyCollectionPersenterImpl doing the loading, item clicks and deletion and MyCollectionAdapter
 * holding edit and selection state. Pull-down and pull-up both call GetCollection; the presenter
 * reads paging through getPage and getPageNo and reports back through onSuccess, onError or
 * onShow, each of which releases the refresh indicators. The title button toggles edit mode,
 * relabelling itself 取消 or 编辑 and showing or hiding the select-all bar, whose checkbox and label
 * keep the adapter's selection in step. Bulk deletes go to the presenter's delete with "ALL" or
 * "DL", and a single-item delete is confirmed in a popup opened through onShowConfirm that calls
 * deleteone.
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
import com.ixbefen.kangxu.adapter.MyCollectionAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.MyCollectionPersenterImpl;
import com.ixbefen.kangxu.view.home.MyCollectionView;
import com.ixbefen.kangxu.widget.PullToRefreshView;
import com.ixbefen.kangxu.widget.RoleDialog;

public class MyCollectionActivity extends BaseActivity implements MyCollectionView, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

    private PullToRefreshView mPullToRefreshView;
    public ListView listView;
    private MyCollectionAdapter adapter;
    private PopupWindow mPopupWindowNickname;
    private TextView tx_title_right, tx_title_right_a, txt_all_his,txt_delete_all;
    private CheckBox cb_all_his;
    private MyCollectionPersenterImpl mPersenter;
    private LinearLayout ll_collection_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection);
        setLeftTitleText("我的收藏");
        setLeft(0, R.mipmap.authenticate_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tx_title_left = (TextView) findViewById(R.id.tx_title_left);
        tx_title_left.setVisibility(View.INVISIBLE);
        setStatusBarColor();
        init();

    }

    private void init() {
        mPersenter = new MyCollectionPersenterImpl(this, this);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        listView = (ListView) findViewById(R.id.list_view);
        // The adapter receives the presenter so its rows can report actions to it.
        adapter = new MyCollectionAdapter(this, mPersenter);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row position is passed; the presenter maps it to its own data.
                mPersenter.onItemClick(position);
            }
        });
        tx_title_right_a = (TextView) findViewById(R.id.tx_title_right_a);
        tx_title_right = (TextView) findViewById(R.id.tx_title_right);
        txt_delete_all=(TextView)findViewById(R.id.txt_delete_all);
        txt_delete_all.setOnClickListener(this);
        tx_title_right.setOnClickListener(this);
        tx_title_right_a.setOnClickListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setFocusable(false);
        mPullToRefreshView.setClickable(false);
        ll_collection_all = (LinearLayout) findViewById(R.id.ll_collection_all);
        txt_all_his = (TextView) findViewById(R.id.txt_all_his);
        cb_all_his = (CheckBox) findViewById(R.id.cb_all_his);
        cb_all_his.setOnClickListener(this);
        txt_all_his.setOnClickListener(this);
        // The first page is requested as soon as the views are wired, with a loading dialog shown.
        mPersenter.GetCollection();
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
    }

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
    public void onShow(String msg) {
        tip(msg);
        releasRefreshView();

    }

    @Override
    public String getPage() {
        // Page number kept by the refresh view, as a string; "1" before the view exists.
        if (mPullToRefreshView != null) {
            return mPullToRefreshView.getPage() + "";
        }
        return "1";
    }

    /**
     * Returns the page size kept by the refresh view, not a page number, with "10" as the
     * fallback.
     */
    @Override
    public String getPageNo() {
        if (mPullToRefreshView != null) {
            return mPullToRefreshView.getPerpage() + "";
        }
        return "10";
    }

    @Override
    public void onSuccess() {
        releasRefreshView();

    }

    @Override
    public void setTotalCount(int totalCount) {
        mPullToRefreshView.setTotalCount(totalCount);
    }

    @Override
    public void releasRefreshView() {
        // Both footer and header are completed because the caller does not know which pull, if
        // any, started the request.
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
    public MyCollectionAdapter GetAdapter() {
        return adapter;
    }

    /**
     * Pull-up and pull-down make the same call; which page is fetched depends on the value getPage
     * returns from the refresh view at that moment.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPersenter.GetCollection();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPersenter.GetCollection();
    }

    @Override
    public void loadNull() {
        // Called by the presenter when there is nothing to list; the refresh view shows its
        // empty-result state.
        mPullToRefreshView.showLoadingResult(4);
    }

    @Override
    public void onShowConfirm(String msg) {
        // The confirmation popup is anchored to the right title view.
        showPopWindowNickname(tx_title_right, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_title_right:
                // Bulk delete of everything, passing "ALL" as both arguments.
                mPersenter.delete("ALL", "ALL");
                break;
            case R.id.cb_all_his:
                // The CheckBox has already toggled itself when onClick fires, so isChecked gives
                // the new state and both adapter selection flags follow it.
                adapter.setAllSelected(cb_all_his.isChecked());
                adapter.setIsSelected(cb_all_his.isChecked());
                adapter.notifyDataSetChanged();
                break;
            case R.id.tx_title_right_a:
                // setIsUpdate toggles the mode first, so GetIsUpdate below reads the new state and
                // the label and bar match it.
                adapter.setIsUpdate();
                adapter.notifyDataSetChanged();
                if (adapter.GetIsUpdate()) {
                    tx_title_right_a.setText("取消");
                    ll_collection_all.setVisibility(View.VISIBLE);
                } else {
                    tx_title_right_a.setText("编辑");
                    ll_collection_all.setVisibility(View.GONE);
                }
                break;
            case R.id.txt_all_his:
                onclickcb();
                break;
            case R.id.txt_delete_all:
                // After deleting the selected items, the adapter's edit mode is toggled as the 编辑
                // button does, and the label and bar are set to their non-edit look.
                mPersenter.delete("DL", "DL");
                adapter.setIsUpdate();
                adapter.notifyDataSetChanged();
                tx_title_right_a.setText("编辑");
                ll_collection_all.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Custom toast from toast_layout, centred with a small offset, shown when the presenter calls
     * ToastMessage.
     */
    public void toast() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 12, 20);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(inflate);
        toast.show();
    }

    /**
     * The confirm button calls deleteone with no arguments, so the presenter must already know
     * which item to remove when it calls onShowConfirm.
     */
    private void showPopWindowNickname(View parent, String msg) {
        final View inflate = LayoutInflater.from(this).inflate(R.layout.popupwindow_layout, null);
        mPopupWindowNickname = new PopupWindow(inflate, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        mPopupWindowNickname.setBackgroundDrawable(new BitmapDrawable());
        int[] areas = new int[2];
        parent.getLocationOnScreen(areas);
        int offx = areas[0];
        int offy = areas[1];
        LinearLayout ll_bg = (LinearLayout) inflate.findViewById(R.id.ll_bg);
        ll_bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });
        TextView txt_cancel = (TextView) inflate.findViewById(R.id.txt_cancel);
        TextView txt_sure = (TextView) inflate.findViewById(R.id.txt_sure);
        TextView txt_title = (TextView) inflate.findViewById(R.id.txt_title);
        txt_title.setText(msg);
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
        mPopupWindowNickname.showAtLocation(parent, Gravity.NO_GRAVITY, offx, offy + mPopupWindowNickname.getHeight());
        mPopupWindowNickname.showAsDropDown(parent);
    }

    @Override
    public void setAll(boolean is) {
        // The presenter is created in init before cb_all_his is found, so a call that early sees
        // null and does nothing.
        if (cb_all_his != null) {
            cb_all_his.setChecked(is);
        }
    }

    @Override
    public boolean isCbAllChecked() {
        // Same early-call guard; before the checkbox exists the selection counts as not all
        // checked.
        if (cb_all_his != null) {
            return cb_all_his.isChecked();
        } else {
            return false;
        }
    }

    @Override
    public void ToastMessage() {
        toast();
    }

    /**
     * Tapping the label does not toggle the CheckBox, so the state is read before flipping; for
     * example, checked becomes unchecked and the adapter selection is cleared.
     */
    public void onclickcb() {
        if (cb_all_his.isChecked()) {
            setAll(false);
            adapter.setAllSelected(false);
            adapter.setIsSelected(false);
        } else {
            adapter.setIsSelected(true);
            adapter.setAllSelected(true);
            setAll(true);
        }
        adapter.notifyDataSetChanged();
    }
}
