/*
 * Runs the shopping-cart screen as the view half of ShoppingCartPersenterImpl, which receives this
 * activity as ShoppingCartView. The presenter calls back to set the total, the checkout count, the
 * select-all box and the visibility of the list, bottom bar, login prompt and empty view. Row
 * selection lives in the static map ShoppingListAdapter.isSelected, keyed by list position. A row
 * tap flips the row's entry and asks the presenter to recompute. The cart reloads on
 * pull-to-refresh, on onResume when logged in, and on two EventBus events; the subscription opens
 * in onCreate and closes in onDestroy. The presenter ends each load through onSuccess or onError,
 * which stop the refresh spinner.
 */
package com.ixbefen.kangxu.activity.account;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.login.LoginActivity;
import com.ixbefen.kangxu.activity.products.SearchProductActivity;
import com.ixbefen.kangxu.adapter.ShoppingListAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.model.UserInformationDate;
import com.ixbefen.kangxu.persenter.ShoppingCartPersenterImpl;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.view.home.ShoppingCartView;
import com.ixbefen.kangxu.widget.RoleDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingcartActivity extends BaseActivity implements ShoppingCartView {
    private TextView tv_left, commit_tv, txt_all, txt_now_price, txt_delete_all, txt_login;
    private LinearLayout ll_null, rl_bottom;
    private CheckBox cb_all;
    private ListView list_view;
    private ShoppingCartPersenterImpl mPersenter;
    private ShoppingListAdapter adapter;
    private SwipeRefreshLayout swip;
    private PopupWindow mPopupWindowNickname;
    private ImageView img_left;
    private boolean isAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shoppingcart);
        // The presenter must exist before initView, which hands it to the adapter and calls
        // isLogin on it.
        mPersenter = new ShoppingCartPersenterImpl(this, this);
        setStatusBarColor(R.id.ll_title);
        initView();
        RoleDialog.show(this, R.string.pull_to_refresh_footer_refreshing_label, true);
        // Registration comes after initView, so an event that triggers a reload finds every view
        // field already assigned.
        EventBus.getDefault().register(this);
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.ll_img_left)).setVisibility(View.VISIBLE);
        img_left = (ImageView) findViewById(R.id.img_left);
        img_left.setImageResource(R.mipmap.authenticate_return);
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_null = (LinearLayout) findViewById(R.id.ll_null);
        txt_delete_all = (TextView) findViewById(R.id.txt_delete_all);
        cb_all = (CheckBox) findViewById(R.id.cb_all);
        txt_now_price = (TextView) findViewById(R.id.txt_now_price);
        txt_all = (TextView) findViewById(R.id.txt_all);
        commit_tv = (TextView) findViewById(R.id.commit_tv);
        rl_bottom = (LinearLayout) findViewById(R.id.rl_bottom);
        list_view = (ListView) findViewById(R.id.list_view);
        adapter = new ShoppingListAdapter(this, mPersenter);
        list_view.setAdapter(adapter);
        // Returning true consumes the long press, so it does not also fire the row click below.
        list_view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips this position's entry in the adapter's static selection map. onChange lets
                // the presenter recompute the total and count before the list redraws.
                if (ShoppingListAdapter.isSelected.get(position)) {
                    ShoppingListAdapter.isSelected.put(position, false);
                } else {
                    ShoppingListAdapter.isSelected.put(position, true);
                }
                mPersenter.onChange();
                adapter.notifyDataSetChanged();
            }
        });
        cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // Checks run in order. If the presenter reports a mixed-seller cart, it shows a
                // tip that items from different sellers cannot be bought together and unchecks.
                // Otherwise the choice reaches Allselet only when isNullData is true and the
                // adapter has rows; every other case unchecks.
                if (mPersenter.isAll()) {
                    tip("不同商家的药品不能一起购买");
                    // When the box was checked, setChecked(false) re-enters this listener with
                    // arg1 false. CompoundButton fires only on a real change, so re-entry stops
                    // once the box is unchecked.
                    cb_all.setChecked(false);
                    return;
                }
                if (mPersenter.isNullData()) {
                    if (adapter.getCount() > 0) {
                        isAll = arg1;
                        // setChk from the presenter also lands here, so a programmatic check
                        // passes the same tests before Allselet runs.
                        mPersenter.Allselet(arg1);
                    } else {
                        cb_all.setChecked(false);
                    }
                } else {
                    cb_all.setChecked(false);
                }
            }
        });
        commit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout is left to the presenter.
                mPersenter.junmActivity();
            }
        });
        txt_login = (TextView) findViewById(R.id.txt_login);
        txt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpNewActivity(LoginActivity.class);
            }
        });
        // The login check runs once at setup. It runs again after EventBus events and in onResume
        // when logged out.
        mPersenter.isLogin();
        swip = findViewById(R.id.srh_view);
        swip.setColorSchemeResources(R.color.news_bg_font_select_color, R.color.commit_color, R.color.news_bg_font_select_color, R.color.commit_color);
        swip.setSize(SwipeRefreshLayout.LARGE);
        swip.setProgressBackgroundColor(R.color.home_bg_gray);
        // The spinner scales as it appears and settles 100 pixels below the top.
        swip.setProgressViewEndTarget(true, 100);
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner keeps showing until the presenter calls onSuccess or onError.
                mPersenter.load();
            }
        });
        list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // pull-to-refresh only while the list is scrolled to the top
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    swip.setEnabled(true);
                } else {
                    swip.setEnabled(false);
                }
            }
        });
        // Tapping the empty-cart view opens product search.
        ll_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpNewActivity(SearchProductActivity.class);
            }
        });
        txt_delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting everything uses the custom popup. Deleting a single row goes through
                // the AlertDialog in onShowConfirm(int).
                onShowConfirm();
            }
        });
    }

    @Override
    public ShoppingListAdapter getAdapter() {
        // Gives the presenter access to the adapter through the view interface.
        return adapter;
    }

    @Override
    public void onShowConfirm(int position) {
        // Confirms deleting one row. The position reaches mPersenter.delete only from the positive
        // button; cancel just dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("您确定要删除吗？");
        builder.setMessage("删除后数据将无法恢复！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPersenter.delete(position);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void onShowConfirm() {
        showPopWindowNickname(txt_delete_all, "删除后无法恢复，是否继续删除？");
    }

    private void showPopWindowNickname(final View view, final String title) {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_layout_one, null);
        // The popup covers the whole screen and is focusable. It closes on a tap on its background
        // ll_bg or on cancel.
        mPopupWindowNickname = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so the popup also reacts to back presses and outside
        // touches.
        mPopupWindowNickname.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        LinearLayout ll_bg = (LinearLayout) contentView.findViewById(R.id.ll_bg);
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });
        TextView textView = (TextView) contentView.findViewById(R.id.txt_title);
        textView.setText(title);
        textView.getPaint().setFakeBoldText(true);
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
                // On confirm: delete all, clear the select-all box (which re-enters its listener
                // if it was checked), then close the popup.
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
        mPopupWindowNickname.showAtLocation(view, Gravity.NO_GRAVITY, x,
                y + mPopupWindowNickname.getHeight());
        mPopupWindowNickname.showAsDropDown(view);
    }

    @Override
    public void setTxt_now_price(String now_price) {
        // The total is shown with a "¥ " prefix, and getTxt_now_price returns it as shown. For
        // example, setTxt_now_price("12.5") displays "¥ 12.5", and the getter returns "¥ 12.5",
        // not "12.5".
        txt_now_price.setText("¥ " + now_price);
    }

    @Override
    public void setCommit_tv(String num) {
        // The count is wrapped in the checkout label. getCommit_tv returns the whole label, not
        // just the number.
        commit_tv.setText("去结算（" + num + ")");
    }

    @Override
    public String getTxt_now_price() {
        return txt_now_price.getText().toString().trim();
    }

    @Override
    public String getCommit_tv() {
        return commit_tv.getText().toString().trim();
    }

    @Override
    public void setChk(boolean isTrue) {
        cb_all.setChecked(isTrue);
    }

    @Override
    public void setTextVisibility(int Visibility) {
        txt_login.setVisibility(Visibility);
    }

    @Override
    public void setListVisibility(int Visibility) {
        list_view.setVisibility(Visibility);
    }

    @Override
    public void setBottomVisibility(int Visibility) {
        rl_bottom.setVisibility(Visibility);
    }

    @Override
    public void setLLNULLVisibility(int Visibility) {
        ll_null.setVisibility(Visibility);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the presenter can update views. A changed
     * user triggers a new login check and a cart reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInformationDate event) {
        mPersenter.isLogin();
        mPersenter.load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cartonEventString(String event) {
        // Only the exact string "CARTSUCCESS" causes a reload. Any other String posted on the bus
        // reaches this method and is ignored.
        if (event.equals("CARTSUCCESS")) {
            mPersenter.isLogin();
            mPersenter.load();
        }
    }

    @Override
    public void onSuccess() {
        // onSuccess and onError both only stop the pull-to-refresh spinner.
        swip.setRefreshing(false);
    }

    @Override
    public void onError() {
        swip.setRefreshing(false);
    }

    @Override
    public void onShow(String str) {
        tip(str);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads the cart and resets the total and count to "0".
        // Logged-out users see the login prompt instead; opening the login screen here would open
        // it again on every return from it.
        if (SharedPredUtils.getIsLogin(this)) {
            mPersenter.load();
            if (cb_all != null) {
                setTxt_now_price("0");
                setCommit_tv("0");
                // If the box was checked and the cart passes the listener's tests, unchecking it
                // here runs Allselet(false) through the listener.
                cb_all.setChecked(false);
            }
        } else {
            mPersenter.isLogin();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregisters to match the registration in onCreate, so no events reach the activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
