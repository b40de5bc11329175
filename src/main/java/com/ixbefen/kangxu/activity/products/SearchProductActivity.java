/*
 * Runs the product search screen: a keyword box with live suggestions, tappable history chips,
 * sort headers, a filter popup and a paged result list. Data work goes to
 * SearchProductPersenterImpl, which reads this screen's state and updates it through the
 * SearchProductView methods implemented here. The intent extras decide whether results load at
 * once or the history panel shows first. Paging state lives in PullToRefreshView as page, per-page
 * and total count. Reaching the bottom of the scroll view or pulling the list advances that state
 * and asks the presenter for more rows.
 */
package com.ixbefen.kangxu.activity.products;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.ixbefen.kangxu.MainActivity;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.account.MyCollectionActivity;
import com.ixbefen.kangxu.activity.account.MyHistoryActivity;
import com.ixbefen.kangxu.activity.login.LoginActivity;
import com.ixbefen.kangxu.adapter.NormAdapter;
import com.ixbefen.kangxu.adapter.SearchListAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.model.NormDetail;
import com.ixbefen.kangxu.model.SearchHistoryModel;
import com.ixbefen.kangxu.persenter.SearchProductPersenterImpl;
import com.ixbefen.kangxu.util.KeyBoardUtils;
import com.ixbefen.kangxu.view.product.SearchProductView;
import com.ixbefen.kangxu.widget.FlowGroupView;
import com.ixbefen.kangxu.widget.PullToRefreshView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as view, click handler and refresh listener at once, so presenter callbacks, header and
 * popup clicks, and pull gestures all arrive here.
 */
public class SearchProductActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, SearchProductView, View.OnClickListener {
    private EditText edit_name;
    private ListView list_view, list_search_product;
    private SearchListAdapter adapter;
    private NormAdapter normAdapter;
    /**
     * The list is static, so selections outlive any single activity instance; onCreate clears it
     * and the reset button in the filter popup clears it again.
     */
    public static List<NormDetail> norm = new ArrayList<>();//用来存放选中
    private TextView txt_zh, txt_xl, txt_jg, txt_sx, txt_load, txt_confirm, txt_reset;
    private LinearLayout ll_bg, ll_bottm;
    private ImageView edit_all_delete;
    private PopupWindow mPopupWindow, mPopupWindowhome;
    private SearchProductPersenterImpl mPersenter;
    private ListView list_pop;
    /**
     * Replaced in onCreate by getStringExtra, which gives null when the extra is absent, so the
     * initial values here do not survive creation; the presenter reads these fields through the
     * getters further down.
     */
    private String flag = "";
    private String search = "";
    private String sanjiid = "";
    /**
     * This "0" is overwritten by the intent extra in onCreate even when that extra is missing,
     * leaving null.
     */
    private String yijiID = "0";
    private ProgressBar mFooterProgressBar;
    private PullToRefreshView mPullToRefreshView;
    private boolean isData = true;//是否判断加载更多
    private LinearLayout ll_search_history;
    private FlowGroupView flow_view_group;
    private ImageView ic_delete;

    /**
     * Hides the ll_bg overlay that onShowPop makes visible, whether the filter popup closes by
     * confirm, background tap or outside touch.
     */
    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            ll_bg.setVisibility(View.GONE);
        }
    };
    private ScrollView sl_view;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        mPersenter = new SearchProductPersenterImpl(this, this);
        // All three location extras are null for a fuzzy search started from the home page; the
        // branches at the end of onCreate test that combination.
        flag = getIntent().getStringExtra("flag");//首页过来模糊搜索 flag为空 sanjiid为空 yijiid为空
        sanjiid = getIntent().getStringExtra("sjID");
        yijiID = getIntent().getStringExtra("yijiID");
        search = getIntent().getStringExtra("search");

        //左边按钮  返回
        setLeft(0, R.mipmap.authenticate_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (edit_name != null) {
                    KeyBoardUtils.closeKeybord(edit_name, SearchProductActivity.this);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getCurrentFocus();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });
        //右边
        setRight(0, R.mipmap.authenticate_options, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindowMore(v);
            }
        });
        setStatusBarColor();
        init();
        // The scroll view hosts the result list, so reaching its bottom, not the list's, is what
        // triggers paging.
        sl_view = (ScrollView) findViewById(R.id.sl_view);
        sl_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Gives the content offset of the visible bottom edge; for example scrollY 1200
                // plus height 800 with no padding is 2000, which matches a 2000-pixel child, so
                // the bottom has been reached.
                int scrollDistance = sl_view.getScrollY()
                        + sl_view.getHeight()
                        - sl_view.getPaddingTop()
                        - sl_view.getPaddingBottom();
                if (scrollDistance == sl_view.getChildAt(0).getHeight()) {
                    //到达底部,加载更多
                    if (mPullToRefreshView.getTotalCount() > mPullToRefreshView.getPage() * mPullToRefreshView.getPerpage()) {
                        mPullToRefreshView.setPage(mPullToRefreshView.getPage() + 1);
                        mPersenter.loadBottom();
                    }
                }
            }
        });
        // Category entry with all three extras loads results at once; otherwise results load only
        // when the presenter reports it is not in history mode.
        if (flag != null && sanjiid != null && yijiID != null) {
            mPersenter.load();
        } else {
            if (!mPersenter.getIsHistory()) {
                mPersenter.load();
            }
        }
        mPersenter.loadNorm();
        edit_name.setCursorVisible(true);
        // History appears only for the all-null home-page entry; any category entry hides the
        // panel and the cursor so the keyboard does not invite typing.
        if (flag == null && sanjiid == null && yijiID == null) {
            mPersenter.loadSearchHistory();
        } else {
            ll_search_history.setVisibility(View.GONE);
            edit_name.setCursorVisible(false);
        }
        if (norm != null) {
            norm.clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds every view and listener that onCreate relies on, so it must run before the scroll
     * listener and the load calls. ll_search_history and flow_view_group are bound near the end,
     * which still works because the listeners that use them fire only later.
     */
    private void init() {
        ll_bg = findViewById(R.id.ll_bg);
        ll_bg.setOnClickListener(this);

        txt_zh = findViewById(R.id.txt_zh);
        txt_xl = findViewById(R.id.txt_xl);
        txt_jg = findViewById(R.id.txt_jg);
        txt_sx = findViewById(R.id.txt_sx);
        txt_zh.setOnClickListener(this);
        txt_xl.setOnClickListener(this);
        txt_jg.setOnClickListener(this);
        txt_sx.setOnClickListener(this);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setFocusable(false);  //禁止初始化时调入软键盘
        mPullToRefreshView.setClickable(false);
        txt_load = findViewById(R.id.txt_load);
        mFooterProgressBar = (ProgressBar) findViewById(R.id.pull_to_load_progress);
        ll_bottm = (LinearLayout) findViewById(R.id.ll_bottm);

        edit_all_delete = findViewById(R.id.edit_all_delete);
        edit_all_delete.setVisibility(View.GONE);
        list_view = findViewById(R.id.list_view);
        adapter = new SearchListAdapter(this);
        adapter.setPersenter(mPersenter);
        list_view.setAdapter(adapter);
        list_view.setFocusable(false);
        // The price header's tag holds its sort direction as 0 or 1; setTxtJgColor, setTxtDraw and
        // getTxtTag cast it to int, so it must be set before any of them run.
        txt_jg.setTag(0);
        list_search_product = findViewById(R.id.list_search_product);
        list_search_product.setVisibility(View.GONE);
        edit_name = findViewById(R.id.edit_name);
        //搜索按钮
        edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's search key resets paging to page 1 and stores the trimmed text in
                // search, while the presenter receives the untrimmed text; returning false leaves
                // the event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPullToRefreshView.setPage(1);
                    edit_name.setCursorVisible(false);
                    search = getEditName();
                    mPersenter.search(edit_name.getText().toString());
                    KeyBoardUtils.closeKeybord(edit_name, SearchProductActivity.this);
                    list_search_product.setVisibility(View.GONE);
                    ll_search_history.setVisibility(View.GONE);
                    mPersenter.saveSearchHistory();//保存搜索记录
                }
                return false;
            }
        });
        edit_name.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On touch-down, an empty box clears the chips before reloading history, because
                // addTextView only appends and would otherwise duplicate them; returning false
                // lets the EditText still take focus.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    edit_name.setCursorVisible(true);
                    if (edit_name.getText().toString().length() > 0) {
                        ll_search_history.setVisibility(View.GONE);
                    } else {
                        flow_view_group.removeAllViews();
                        ll_search_history.setVisibility(View.VISIBLE);
                        mPersenter.loadSearchHistory();
                    }
                }
                return false;
            }
        });
        //清除所有
        edit_all_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_name.setText("");
                edit_all_delete.setVisibility(View.GONE);
                list_search_product.setVisibility(View.GONE);
            }
        });

//EditText的内容改变的监听
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text hides history and fetches suggestions, except once right after a
                // chip tap: isHistory is set before that chip's setText, and the first change
                // clears it instead of querying.
                String value = edit_name.getText().toString().trim();
                if (null != value && value.length() != 0) {
                    edit_all_delete.setVisibility(View.VISIBLE);
                    ll_search_history.setVisibility(View.GONE);
                    if (isHistory) {
                        isHistory = false;
                    } else {
                        mPersenter.searchPruoduct(value);
                    }
                } else {
                    list_search_product.setVisibility(View.GONE);
                    edit_all_delete.setVisibility(View.GONE);
                }
            }
        });

        //产品列表点击进入详情
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only the row position is passed; the presenter maps it to its own product data.
                mPersenter.onClickItem(position);
            }
        });

        ll_search_history = (LinearLayout) findViewById(R.id.ll_search_history);

        flow_view_group = (FlowGroupView) findViewById(R.id.flow_view_group);
        ic_delete = (ImageView) findViewById(R.id.img_delete);
        ic_delete.setOnClickListener(this);
    }

    @Override
    public void setTxtZhColor(boolean flag) {
        if (flag) {
            txt_zh.setTextColor(getResources().getColor(R.color.red_side));
        } else {
            txt_zh.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void setTxtXlColor(boolean tag) {
        if (tag) {
            txt_xl.setTextColor(getResources().getColor(R.color.red_side));
        } else {
            txt_xl.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * When selected, the arrow follows the tag, with 1 showing ic_bottom and 0 showing ic_top;
     * when deselected, the neutral icon and black text return. Bounds must be set because
     * setCompoundDrawables does not size the drawable itself.
     */
    @Override
    public void setTxtJgColor(boolean tag) {
        if (tag) {
            if ((int) txt_jg.getTag() == 1) {
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_bottom);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
                txt_jg.setCompoundDrawables(null, null, drawable, null);//画在右边
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_top);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
                txt_jg.setCompoundDrawables(null, null, drawable, null);//画在右边
            }
            txt_jg.setTextColor(getResources().getColor(R.color.red_side));
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_defaultorder);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
            txt_jg.setCompoundDrawables(null, null, drawable, null);//画在右边
            txt_jg.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void setTxtSxColor(boolean tag) {
        if (tag) {
            txt_sx.setTextColor(getResources().getColor(R.color.red_side));
        } else {
            txt_sx.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public SearchListAdapter GetAdapter() {
        return adapter;
    }

    @Override
    public NormAdapter GetNormAdapter() {
        return normAdapter;
    }

    /**
     * Each error path ends the refresh animations so the pull header and footer do not stay stuck.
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
    public String getPage() {
        if (mPullToRefreshView != null) {
            return String.valueOf(mPullToRefreshView.getPage());
        } else {
            return "1";
        }
    }

    @Override
    public String getPageNo() {
        if (mPullToRefreshView != null) {
            return String.valueOf(mPullToRefreshView.getPerpage());
        } else {
            return "10";
        }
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
    public void onShowConfirm() {
        tip("saaaaaa");
    }

    @Override
    public String getEditName() {
        return edit_name.getText().toString().trim();
    }

    @Override
    public void setTxtDraw() {
        if ((int) txt_jg.getTag() == 0) {
            txt_jg.setTag(1);
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_bottom);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
            txt_jg.setCompoundDrawables(null, null, drawable, null);//画在右边
        } else {
            txt_jg.setTag(0);
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_top);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
            txt_jg.setCompoundDrawables(null, null, drawable, null);//画在右边
        }
    }

    /***
     * 显示popupwindow
     * (点击更多时弹出的)
     * @param parent 父View
     */
    private void showPopWindowMore(View parent) {
        // 加载popupWindow的布局文件
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_more, null);
        // Focusable and full-screen, so the popup takes touches and the back key until it is
        // dismissed.
        mPopupWindowhome = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindowhome.setBackgroundDrawable(new BitmapDrawable());//设置背景，使点击外部区域消失
        int windowPos[] = new int[2]; // 声明一个数组
        parent.getLocationOnScreen(windowPos); // 获取该View在屏幕中的位置
        final int windowPosX = windowPos[0]; // 该View的X坐标
        final int windowPosY = windowPos[1]; // 该View的Y坐标
        LinearLayout ll_search = (LinearLayout) contentView.findViewById(R.id.ll_search);
        LinearLayout ll_guanzhu = (LinearLayout) contentView.findViewById(R.id.ll_guanzhu);
        LinearLayout ll_share = (LinearLayout) contentView.findViewById(R.id.ll_share);
        LinearLayout ll_home = (LinearLayout) contentView.findViewById(R.id.ll_home);
        LinearLayout vlist_bg = (LinearLayout) contentView.findViewById(R.id.ll_bg);
        ll_search.setVisibility(View.GONE);
        // These entries route to the ll_guanzhu, ll_share and ll_home cases of onClick, which
        // dismiss this popup first.
        ll_guanzhu.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_home.setOnClickListener(this);
        // The popup's own background fills the screen, so tapping outside the menu items dismisses
        // it.
        vlist_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowhome.dismiss();
            }
        });
        mPopupWindowhome.showAtLocation(parent, Gravity.NO_GRAVITY,  //使其聚集  要求父组件存在
                windowPosX, windowPosY + mPopupWindowhome.getHeight());
        mPopupWindowhome.showAsDropDown(parent);
    }

    @Override
    public void onShowPop(View v) {
        // 加载popupWindow的布局文件
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_norm, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());//设置背景，使点击外部区域消失
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimationRight);

        int windowPos[] = new int[2]; // 声明一个数组
        v.getLocationOnScreen(windowPos); // 获取该View在屏幕中的位置
        final int windowPosX = windowPos[0]; // 该View的X坐标
        final int windowPosY = windowPos[1]; // 该View的Y坐标
        list_pop = (ListView) contentView.findViewById(R.id.list_view);
        normAdapter = new NormAdapter(context);
        list_pop.setAdapter(normAdapter);
        LinearLayout vlist_bg = (LinearLayout) contentView.findViewById(R.id.ll_bg);
        txt_reset = contentView.findViewById(R.id.txt_reset);
        // The confirm and reset buttons live inside the popup, so their onClick cases only run
        // after normAdapter has been created here.
        txt_confirm = contentView.findViewById(R.id.txt_confirm);
        txt_confirm.setOnClickListener(this);
        txt_reset.setOnClickListener(this);
        vlist_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // The shared listener hides ll_bg however the popup closes.
        mPopupWindow.setOnDismissListener(mDismissListener);
        mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY,  //使其聚集  要求父组件存在
                windowPosX, windowPosY + mPopupWindow.getHeight());
        mPopupWindow.showAsDropDown(v);
        // Runs after normAdapter is assigned, so the presenter gets this popup's adapter through
        // GetNormAdapter.
        mPersenter.initpop();
        // Dims the screen behind the popup; the dismiss listener or a tap on ll_bg hides it again.
        ll_bg.setVisibility(View.VISIBLE);
    }

    /**
     * Set by a history chip tap to skip the one suggestion fetch that its own setText triggers.
     */
    private boolean isHistory = false;

    @Override
    public String getFlag() {
        return flag;
    }

    @Override
    public String getSearch() {
        return search;
    }

    @Override
    public int getTxtTag() {
        // 0 or 1, as toggled by setTxtDraw.
        return (int) txt_jg.getTag();
    }

    @Override
    public String getSanjiid() {
        return sanjiid;
    }

    @Override
    public String getYijiid() {
        return yijiID;
    }

    @Override
    public void initList(String[] str) {
        list_search_product.setVisibility(View.VISIBLE);
        ArrayAdapter adapter = new ArrayAdapter(SearchProductActivity.this,
                android.R.layout.simple_list_item_1, str);
        list_search_product.setAdapter(adapter);
        list_search_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mPersenter.onclickEarch(position);
            }
        });
    }

    @Override
    public void setListSelection() {

    }

    @Override
    public void nullList() {
        list_search_product.setVisibility(View.GONE);
    }

    @Override
    public void onSuccesslist() {
        ll_bottm.setVisibility(View.GONE);
    }

    @Override
    public void setIsData(boolean tag) {
        isData = tag;
    }

    @Override
    public int getTotalCount() {
        return mPullToRefreshView.getTotalCount();
    }

    @Override
    public void setListViewHeight() {
        setListViewHeightBasedOnChildren(list_view);
    }

    @Override
    public void isShowBottom() {
        ll_bottm.setVisibility(View.VISIBLE);
        if (mPullToRefreshView.getTotalCount() <= mPullToRefreshView.getPage() * mPullToRefreshView.getPerpage()) {
            //显示没有更多数据
            txt_load.setText("没有更多数据...");
            ll_bottm.setVisibility(View.GONE);
            mFooterProgressBar.setVisibility(View.GONE);
            mPullToRefreshView.setVFooterView(View.VISIBLE);
        } else {
            txt_load.setText("加载中...");
            mFooterProgressBar.setVisibility(View.VISIBLE);
            mPullToRefreshView.setVFooterView(View.GONE);

        }
    }

    @Override
    public void onShow(String msg) {
        tip(msg);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPersenter.load();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPersenter.load();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each sort header resets paging to page 1 before the presenter reloads; the indices
            // are 1 for txt_xl, 0 for txt_zh, 2 for txt_jg and 3 for txt_sx.
            case R.id.txt_xl:
                mPullToRefreshView.setPage(1);
                RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
                mPersenter.onClickTitle(1);
                break;
            case R.id.txt_zh:
                mPullToRefreshView.setPage(1);
                RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
                mPersenter.onClickTitle(0);
                break;
            case R.id.txt_jg:
                RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
                mPullToRefreshView.setPage(1);
                mPersenter.onClickTitle(2);
                break;
            // The filter header shows no loading dialog; it loads filter options for the current
            // text and opens the popup instead.
            case R.id.txt_sx:
                mPullToRefreshView.setPage(1);
                mPersenter.onClickTitle(3);
                mPersenter.loadNorm(edit_name.getText().toString());
                onShowPop(view);
                break;

            // Reloads with the selections in norm, then closes the popup, whose dismiss listener
            // hides the overlay.
            case R.id.txt_confirm:
                mPersenter.load();
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();

                break;
            case R.id.txt_reset:
                // Clears the shared selections and invalidates the adapter so every row redraws
                // unselected.
                norm.clear();
                normAdapter.notifyDataSetInvalidated();
                break;
            case R.id.ll_bg:
                ll_bg.setVisibility(View.GONE);
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
                break;
            // The history and collection entries open their screen only for a logged-in user,
            // otherwise LoginActivity.
            case R.id.ll_share:
                if (mPopupWindowhome != null)
                    mPopupWindowhome.dismiss();
                if (mPersenter.isLogin()) {
                    jumpNewActivity(MyHistoryActivity.class);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_guanzhu:
                if (mPopupWindowhome != null)
                    mPopupWindowhome.dismiss();
                if (mPersenter.isLogin()) {
                    jumpNewActivity(MyCollectionActivity.class);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_home:
                if (mPopupWindowhome != null)
                    mPopupWindowhome.dismiss();
                jumpNewActivity(MainActivity.class);
                finish();
                break;
            // After deleting, the chips are cleared before history reloads, since setTwoFlowLayout
            // appends to whatever is already there.
            case R.id.img_delete:
                mPersenter.deleteAllHistory();
                ll_search_history.setVisibility(View.GONE);
                list_search_product.setVisibility(View.GONE);
                flow_view_group.removeAllViews();
                mPersenter.loadSearchHistory();
                break;
            default:
                break;
        }
    }

    @Override
    public void setTwoFlowLayout(List<SearchHistoryModel> shl) {
        int size = shl.size();
        for (int i = 0; i < size; i++) {
            if (shl.get(i).getSearch() != null && shl.get(i).getSearch().length() > 0) {
                addTextView(shl.get(i).getSearch());
            }
        }
    }

    @Override
    public void setHistoryVisibility(int value) {
        ll_search_history.setVisibility(value);
    }

    /***
     * 添加布局文件到FlowGroupView中
     */
    private void addTextView(String data) {
        TextView textView = new TextView(this);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 15, 10, 15);
        textView.setLayoutParams(lp);
        textView.setBackgroundResource(R.drawable.flag);
        textView.setText(data);
        textView.setTextSize(12);
        initEvents(textView);
        flow_view_group.addView(textView);
    }

    private void initEvents(final TextView tv) {
        // Sets isHistory before setText so afterTextChanged skips the suggestion query, then
        // searches the trimmed chip text from page 1; unlike the keyboard search, this path does
        // not save history.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isHistory = true;
                edit_name.setText(tv.getText().toString());
                mPullToRefreshView.setPage(1);
                edit_name.setCursorVisible(false);
                search = getEditName();
                mPersenter.search(search);
                KeyBoardUtils.closeKeybord(edit_name, SearchProductActivity.this);
                list_search_product.setVisibility(View.GONE);
                ll_search_history.setVisibility(View.GONE);
            }
        });
    }
}
