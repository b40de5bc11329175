/*
 * Shows the shopping cart: a list of items with a check state per row, a select-all box, a total
 * price and a checkout button, plus a login prompt and an empty-cart panel. The fragment is the
 * view for ShoppingCartPersenterImpl. Taps, select-all, checkout, deletes and pull-to-refresh go
 * to the presenter, which reports back through the ShoppingCartView setters and the onSuccess,
 * onError and onShow callbacks. Row selection lives in the adapter's static isSelected map, which
 * the row-tap handler flips directly before asking the presenter to recompute. EventBus
 * user-information events and the "CARTSUCCESS" string trigger a login check and reload; the
 * fragment registers in onCreateView and unregisters in onDestroy.
 */
package com.ixbefen.kangxu.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.login.LoginActivity;
import com.ixbefen.kangxu.activity.products.SearchProductActivity;
import com.ixbefen.kangxu.adapter.ShoppingListAdapter;
import com.ixbefen.kangxu.base.BaseFragment;
import com.ixbefen.kangxu.model.UserInformationDate;
import com.ixbefen.kangxu.persenter.ShoppingCartPersenterImpl;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.view.home.ShoppingCartView;
import com.ixbefen.kangxu.widget.RoleDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingcartFragment extends BaseFragment implements ShoppingCartView{

    private TextView txt_delete_all;
    private CheckBox cb_all;
    private TextView txt_now_price;
    private TextView commit_tv;
    private LinearLayout rl_bottom;
    private ListView list_view;
    private TextView txt_all;

    private TextView txt_login;
    /**
     * Created in onCreateView before initView, because initView passes it to the adapter and calls
     * isLogin on it.
     */
    private ShoppingCartPersenterImpl mPersenter;

    private ShoppingListAdapter adapter;

    private LinearLayout ll_null;

    private SwipeRefreshLayout swip;
    private PopupWindow mPopupWindowNickname;

    /**
     * Set to the select-all state each time the presenter accepts a select-all change.
     */
    private boolean isAll = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shoppingcart, container, false);
        // Must come before initView, which builds the adapter around this presenter and calls
        // isLogin on it.
        mPersenter = new ShoppingCartPersenterImpl(getActivity(),this);
        setStatusBarColor((LinearLayout)view.findViewById(R.id.ll_title));
        initView(view);
        // Shows a loading dialog whose text is the pull-to-refresh footer label.
        RoleDialog.show(getActivity(),R.string.pull_to_refresh_footer_refreshing_label,true);
        // EventBus throws if a subscriber registers twice, so this guard keeps a recreated view on
        // the same fragment instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }



    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView, so no events reach this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressLint("ResourceAsColor")
    private void initView(View view) {
        ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
        txt_delete_all = (TextView) view.findViewById(R.id.txt_delete_all);
        cb_all = (CheckBox) view.findViewById(R.id.cb_all);
        txt_now_price = (TextView) view.findViewById(R.id.txt_now_price);
        txt_all = (TextView)view.findViewById(R.id.txt_all);
        commit_tv = (TextView) view.findViewById(R.id.commit_tv);
        rl_bottom = (LinearLayout) view.findViewById(R.id.rl_bottom);
        list_view = (ListView)view.findViewById(R.id.list_view);
        adapter = new ShoppingListAdapter(getActivity(),mPersenter);
        list_view.setAdapter(adapter);
        // Returning true consumes the long press, so a long press never also fires the item click
        // below.
        list_view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                return true;
            }
        });
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Flips the tapped row's flag in the adapter's shared map, for example false to
                // true. onChange then lets the presenter recompute the totals, and the redraw
                // shows the new check state.
                if(ShoppingListAdapter.isSelected.get(position)){
                    ShoppingListAdapter.isSelected.put(position,false);
                }else{
                    ShoppingListAdapter.isSelected.put(position,true);
                }
                mPersenter.onChange();
                adapter.notifyDataSetChanged();

            }
        });
        cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While the presenter reports isAll, checking select-all is refused with a tip and
                // undone. The undo re-enters this listener with isChecked false, which returns
                // here without doing anything.
                if (mPersenter.isAll()) {
                    if (isChecked) {
                        tip("不同商家的药品不能一起购买");
                        cb_all.setChecked(false);
                    }
                    return;
                }
                // Select-all is passed on only when the presenter's isNullData check passes and
                // the list has rows; otherwise the box goes back to unchecked. Setting it to false
                // when it is already false fires no callback, so this cannot loop.
                if (mPersenter.isNullData() && adapter.getCount()> 0){
                    isAll = isChecked;
                    mPersenter.Allselet(isChecked);
                }else{
                    cb_all.setChecked(false);
                }

            }
        });
        commit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersenter.junmActivity();
            }
        });

        txt_login = (TextView)view.findViewById(R.id.txt_login);
        txt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpNewActivity(LoginActivity.class);
            }
        });
        // Runs after every view above is bound, so the presenter's login check can switch the
        // login prompt, list and bottom bar.
        mPersenter.isLogin();

        swip = (SwipeRefreshLayout)view.findViewById(R.id.srh_view);
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPersenter.load();
            }
        });

        list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Refresh is allowed only while row 0 is the first visible item. Unlike
                // SortFragment, the row's top offset is not checked, so a partly scrolled first
                // row still allows a pull.
                if (firstVisibleItem == 0) {
                    swip.setEnabled(true);
                }else{
                    swip.setEnabled(false);
                }

            }
        });
        ll_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpNewActivity(SearchProductActivity.class);
            }
        });
        txt_delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete-all uses the popup confirmation. The dialog in onShowConfirm(int) is for
                // deleting one item.
                onShowConfirm();
            }
        });

    }

    @Override
    public ShoppingListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Confirms deletion of the row at position; the listener captures position and passes it to
     * the presenter only when the positive button is pressed.
     */
    @Override
    public void onShowConfirm(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("您确定要删除吗？");
        builder.setMessage("删除后数据将无法恢复！");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mPersenter.delete(position);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }


    public void onShowConfirm() {
        showPopWindowNickname(txt_delete_all,"删除后无法恢复，是否继续删除？");
    }

    /**
     * Builds a new full-screen, focusable popup on each call and stores it in
     * mPopupWindowNickname, so the dismiss handlers act on the popup currently showing.
     */
    private void showPopWindowNickname(View view, String title) {
        View contentView = LayoutInflater.from(
                getActivity()).inflate(
                R.layout.popupwindow_layout_one, null);
        mPopupWindowNickname = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        mPopupWindowNickname.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        LinearLayout ll_bg = (LinearLayout) contentView.findViewById(R.id.ll_bg);
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                mPopupWindowNickname.dismiss();
            }
        });
        TextView txt_title = (TextView) contentView.findViewById(R.id.txt_title);
        txt_title.setText(title);
        txt_title.getPaint().setFakeBoldText(true);
        TextView txt_cancel = (TextView) contentView.findViewById(R.id.txt_cancel);
        TextView txt_sure = (TextView) contentView.findViewById(R.id.txt_sure);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPopupWindowNickname.dismiss();

            }
        });
        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the cart through the presenter, then unchecks select-all (its listener
                // runs with false if it was checked) before closing the popup.
                mPersenter.deleteAll();
                cb_all.setChecked(false);
                mPopupWindowNickname.dismiss();
            }
        });
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });
        mPopupWindowNickname
                .showAtLocation(view, Gravity.NO_GRAVITY, x,
                        y + mPopupWindowNickname.getHeight());
        mPopupWindowNickname.showAsDropDown(view);
    }

    @Override
    public void setTxt_now_price(String price) {
        // Adds a yen prefix, so "12.5" shows as "¥ 12.5". getTxt_now_price returns the text with
        // that prefix.
        txt_now_price.setText("¥ " + price);
    }

    @Override
    public void setCommit_tv(String count) {
        // Wraps the count in the checkout label; "3" becomes "去结算（3)".
        commit_tv.setText("去结算（" + count + ")");
    }

    @Override
    public String getTxt_now_price() {
        // Returns the shown text trimmed, prefix included, so it is "¥ 12.5" rather than the bare
        // number.
        return txt_now_price.getText().toString().trim();
    }

    @Override
    public String getCommit_tv() {
        return commit_tv.getText().toString().trim();
    }

    /**
     * setChecked fires the select-all listener whenever the state actually changes, so this can
     * reach the presenter's Allselet path.
     */
    @Override
    public void setChk(boolean isAll) {
        cb_all.setChecked(isAll);
    }

    @Override
    public void setTextVisibility(int visibility) {
        txt_login.setVisibility(visibility);
    }

    @Override
    public void setListVisibility(int visibility) {
        list_view.setVisibility(visibility);
    }

    @Override
    public void setBottomVisibility(int visibility) {
        rl_bottom.setVisibility(visibility);
    }

    @Override
    public void setLLNULLVisibility(int visibility) {
        ll_null.setVisibility(visibility);
    }



    /**
     *  EventBus 接收到 传来的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInformationDate messageEvent) {
        // Runs on the main thread. Login is checked before the reload so the login prompt and
        // visibility settings match the new user state.
        mPersenter.isLogin();
        mPersenter.load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cartonEventString(String msg){

        // Every String posted on the default bus arrives here. Only the exact "CARTSUCCESS"
        // reloads; others, such as the "HOME" string from SortFragment, are ignored.
        if (msg.equals("CARTSUCCESS")){
            mPersenter.isLogin();
            mPersenter.load();
        }

    }

    @Override
    public void onSuccess() {
        // Both success and error stop the pull-to-refresh spinner, so a failed load does not leave
        // it spinning.
        swip.setRefreshing(false);
    }

    @Override
    public void onError() {
        swip.setRefreshing(false);
    }

    @Override
    public void onShow(String msg) {
        tip(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start. When logged in, the cart is reloaded and the totals and
        // select-all box are reset. The null check covers starts where the views have not been
        // bound. When not logged in, the login prompt is shown; opening the login screen here
        // would open it again on every return from it.
        if (SharedPredUtils.getIsLogin(getActivity())){
            mPersenter.load();
            if (cb_all != null){
                setTxt_now_price("0");
                setCommit_tv("0");
                // If the box was checked, unchecking it runs the select-all listener with false,
                // which can pass the deselection to the presenter.
                cb_all.setChecked(false);
            }
        }else{
            mPersenter.isLogin();
        }
    }
}
