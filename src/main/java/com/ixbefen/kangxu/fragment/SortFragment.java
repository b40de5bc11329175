/*
 * Shows product categories: a side list of categories, a content list for the chosen one, a top
 * banner image, search entry points, pull-to-refresh and a "more" popup menu. SortPersenterImpl
 * drives the data. The fragment calls load on creation and on refresh, and forwards side-list taps
 * and banner taps. The presenter updates the screen through the SortView getters and setters. One
 * onClick method handles both the fragment's own views and the popup rows by view id, and each
 * popup row dismisses the popup before acting. The collection and history rows go to LoginActivity
 * when the presenter reports no login, and the home row posts "HOME" on EventBus.
 */
package com.ixbefen.kangxu.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.account.MyCollectionActivity;
import com.ixbefen.kangxu.activity.account.MyHistoryActivity;
import com.ixbefen.kangxu.activity.login.LoginActivity;
import com.ixbefen.kangxu.activity.products.SearchProductActivity;
import com.ixbefen.kangxu.adapter.SideAdapter;
import com.ixbefen.kangxu.adapter.SortContentAdapter;
import com.ixbefen.kangxu.base.BaseFragment;
import com.ixbefen.kangxu.persenter.SortPersenterImpl;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.view.sort.SortView;

import org.greenrobot.eventbus.EventBus;

public class SortFragment extends BaseFragment implements View.OnClickListener, SortView {
    private ListView list_side;
    private ListView list_content;
    private SideAdapter adapter;
    private SortContentAdapter gridAdapter;
    /**
     * Created in onCreateView before initView, because initView hands it to the content adapter
     * and list listeners.
     */
    private SortPersenterImpl mPersenter;
    private EditText edit_search;
    private LinearLayout ll_search;

    private SwipeRefreshLayout swip;

    private PopupWindow mPopupWindow;

    private ImageView img_top;
    private TextView txt_null;
    private ImageView imv_title_right;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sort, container, false);
        // The presenter must exist before initView so the content adapter can be given it.
        mPersenter = new SortPersenterImpl(getActivity(),this);
        setStatusBarColor((LinearLayout)view.findViewById(R.id.ll_all));
        initView(view);
        // The first load runs only after initView has bound the adapters and views the presenter
        // updates.
        mPersenter.load();
        return view;
    }

    @SuppressLint("ResourceAsColor")
    private void initView(View view) {

        img_top = (ImageView)view.findViewById(R.id.img_top);
        img_top.setOnClickListener(this);
        imv_title_right = (ImageView)view.findViewById(R.id.imv_title_right);
        imv_title_right.setOnClickListener(this);

        edit_search = (EditText) view.findViewById(R.id.edit_search);
        edit_search.setOnClickListener(this);

        list_side = (ListView)view.findViewById(R.id.list_side);
        adapter = new SideAdapter(getActivity());
        list_side.setAdapter(adapter);
        list_side.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The presenter gets only the tapped side position and decides what the content
                // list shows.
                mPersenter.onItenClick(position);
            }
        });
        ll_search = (LinearLayout) view.findViewById(R.id.ll_search_top);
        ll_search.setOnClickListener(this);
        list_content = (ListView)view.findViewById(R.id.list_content);
        gridAdapter = new SortContentAdapter(getActivity());
        // Gives the content adapter the presenter so its rows can call back into it.
        gridAdapter.setPersenter(mPersenter);
        list_content.setAdapter(gridAdapter);
        txt_null = (TextView)view.findViewById(R.id.txt_null);
        swip = (SwipeRefreshLayout)view.findViewById(R.id.srh_view);
        swip.setColorSchemeResources(R.color.news_bg_font_select_color,
                R.color.commit_color, R.color.news_bg_font_select_color,
                R.color.commit_color);
        swip.setSize(SwipeRefreshLayout.LARGE);
        swip.setProgressBackgroundColor(R.color.home_bg_gray);
        // Sets the refresh indicator's final offset to 100 pixels; true lets it scale while it
        // appears.
        swip.setProgressViewEndTarget(true, 100);
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mPersenter.load();
            }
        });

        list_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Refresh is enabled only when row 0 is first visible and its top sits exactly at
                // 0. A list scrolled 5 pixels (top -5) disables it, and an empty list with no
                // children also leaves it disabled.
                boolean enable = false;
                if(list_content != null && list_content.getChildCount() > 0){
                    // 监听到第一个条目不在顶端的时候就把刷新关掉
                    boolean firstItemVisible = list_content.getFirstVisiblePosition() == 0;
                    // 获取到第一个条目的距离顶端的距离
                    boolean topOfFirstItemVisible = list_content.getChildAt(0).getTop() == 0;
                    // 来一个标记当滑动到条目的顶端并且条目为第0个条目的时候让刷新可用
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swip.setEnabled(enable);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The handler takes view ids from the fragment layout and from the popup content. The
        // popup ids exist only after showPopWindowMore, so mPopupWindow is set whenever those
        // cases run.
        switch (v.getId()){
            case R.id.img_top:
                mPersenter.ImgTopOnClick();
                break;
            case R.id.ll_search_top:
                jumpNewActivity(SearchProductActivity.class);
                break;
            case R.id.imv_title_right:
                showPopWindowMore(v);
                break;
            case R.id.ll_search:
                mPopupWindow.dismiss();
                jumpNewActivity(SearchProductActivity.class);
                break;
            case R.id.ll_guanzhu:
                mPopupWindow.dismiss();

              // The presenter's login flag picks the target: collections when logged in, the login
              // screen otherwise.
              if (mPersenter.isLogin()){
                  jumpNewActivity(MyCollectionActivity.class);
              }else{
                  jumpNewActivity(LoginActivity.class);
              }
                break;
            case R.id.ll_share:
                mPopupWindow.dismiss();
                if (mPersenter.isLogin()){
                    jumpNewActivity(MyHistoryActivity.class);
                }else{
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_home:
                mPopupWindow.dismiss();
                // Posts a plain String on the default bus; any String subscriber receives it,
                // including ShoppingcartFragment, which ignores it.
                EventBus.getDefault().post("HOME");
                break;
            case R.id.edit_search:
                jumpNewActivity(SearchProductActivity.class);
                break;
        }
    }

    /**
     * Inflates a new full-screen, focusable popup on each call. Its menu rows use this fragment as
     * their click listener, so their taps come back through onClick by id.
     */
    private void showPopWindowMore(View view) {
        View contentView = LayoutInflater.from(
                getActivity()).inflate(
                R.layout.popupwindow_more, null);
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        LinearLayout ll_search = (LinearLayout)contentView.findViewById(R.id.ll_search);
        LinearLayout ll_guanzhu = (LinearLayout)contentView.findViewById(R.id.ll_guanzhu);
        LinearLayout ll_share = (LinearLayout)contentView.findViewById(R.id.ll_share);
        LinearLayout ll_home = (LinearLayout)contentView.findViewById(R.id.ll_home);
        LinearLayout ll_bg = (LinearLayout)contentView.findViewById(R.id.ll_bg);
        ll_search.setOnClickListener(this);
        ll_guanzhu.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_home.setOnClickListener(this);
        // Tapping the full-screen background closes the menu without any other action.
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x,
                y + mPopupWindow.getHeight());
        mPopupWindow.showAsDropDown(view);
    }

    @Override
    public SideAdapter GetAdapter() {
        return adapter;
    }

    @Override
    public SortContentAdapter GetGridAdapter() {
        return gridAdapter;
    }

    @Override
    public void setTxtVisibility(int visibility) {
        txt_null.setVisibility(visibility);
    }

    @Override
    public void setListVisibility(int visibility) {
        list_content.setVisibility(visibility);
    }

    @Override
    public void setImg_top(String url) {
        ImageUtil.fuz(url,img_top,getActivity());
    }

    @Override
    public void ImgTopOnClick() {
        // Takes the same path as a tap on img_top, which also calls the presenter's ImgTopOnClick.
        mPersenter.ImgTopOnClick();
    }

    @Override
    public void setImgTopVisibility(int visibility) {
        img_top.setVisibility(visibility);
    }

    @Override
    public void onSuccess() {
        // Success and error both stop the refresh spinner. Messages reach the user through onShow
        // instead.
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
}
