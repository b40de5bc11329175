/*
 * Builds the home screen: onCreateView finds the views and wires their listeners, then creates a
 * HomePersenterImpl that does all loading and calls back through the HomeView methods here to fill
 * adapters, set sizes and visibility, and stop the loading dialog and refresh indicators. The
 * banner is an endless-loop ViewPager: initDate wraps the real images with a copy of the last in
 * front and of the first at the end, onPageSelected and onPageScrollStateChanged snap off those
 * copies, and a single-thread scheduler posts a message every four seconds to a Handler that
 * advances the page while isRunning is true. Advert paging keeps page, per-page size and total
 * count in the PullToRefreshViewBF; the scroll listener and the refresh callbacks change them, and
 * the presenter reads them through getPage and getPageNo. EventBus is registered in onCreateView
 * and unregistered in onDestroy.
 */
package com.ixbefen.kangxu.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.consultation.ConsultationNewActivity;
import com.ixbefen.kangxu.activity.inquiry.InquiryHomeActivity;
import com.ixbefen.kangxu.activity.inquiry.SugarPressureActivity;
import com.ixbefen.kangxu.activity.login.LoginActivity;
import com.ixbefen.kangxu.activity.products.SearchProductActivity;
import com.ixbefen.kangxu.activity.products.WebActivity;
import com.ixbefen.kangxu.adapter.AdvertsAdapter;
import com.ixbefen.kangxu.adapter.HomeAdapter;
import com.ixbefen.kangxu.adapter.KillAdapter;
import com.ixbefen.kangxu.adapter.ThemeAdapter;
import com.ixbefen.kangxu.adapter.base.TabLayoutViewPagerAdapter;
import com.ixbefen.kangxu.adapter.home.ViewPageAdapter;
import com.ixbefen.kangxu.base.BaseFragment;
import com.ixbefen.kangxu.model.AdvertsDetail;
import com.ixbefen.kangxu.persenter.HomePersenterImpl;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.util.LocationUtil;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.view.home.HomeView;
import com.ixbefen.kangxu.widget.PullToRefreshViewBF;
import com.ixbefen.kangxu.widget.RoleDialog;
import com.ixbefen.kangxu.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeVFragment extends BaseFragment implements ViewPager.OnPageChangeListener, HomeView, View.OnClickListener,PullToRefreshViewBF.OnHeaderRefreshListener, PullToRefreshViewBF.OnFooterRefreshListener {
    /**
     * Banner pager; its adapter shows imageViewList, including the two wrap-around copies at each
     * end.
     */
    private ViewPager viewPager;
    /**
     * Pager for the theme button grid; it holds a single page and its height is set through
     * setPagerHeight.
     */
    private ViewPager viewPagerbtn;
    /**
     * 轮播是否运行
     */
    boolean isRunning = true;
    /**
     * Presenter that performs every load; it is assigned in onCreateView, and the listeners set
     * before that point only use it when a click or scroll happens later.
     */
    public HomePersenterImpl mPersenter;
    private LinearLayout ll_consultation;
    private LinearLayout ll_greenlife;
    /**
     * Banner views for n urls, size n + 2: index 0 copies the last image, 1..n are the real images
     * and n + 1 copies the first.
     */
    private ArrayList<RoundAngleImageView> imageViewList;
    private ViewPageAdapter adpter;
    private List<View> viewList;
    public HomeAdapter pagerAdapter;
    private String[] urls;
    private GridView gridView;
    private ThemeAdapter thememAdapter;
    private View view1;
    private View view2;
    /**
     * Auto-play timer; startPlay replaces it and onDestroy shuts it down.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private ListView list_adverts;
    /**
     * Holds the advert paging state (page, per-page size, total count) that the scroll listener
     * and the presenter share.
     */
    private PullToRefreshViewBF mPullToRefreshView;
    private AdvertsAdapter adverts_adapter;
    private LinearLayout ll_online;
    private LinearLayout ll_center;
    private TextView tv_line;
    private TextView tv_city;
    private ScrollView sl_view;
    private RecyclerView recyclerView;
    private KillAdapter killAdapter;
    /**
     * Kept as a field so the click listeners inside the coupon popup can dismiss it.
     */
    private PopupWindow mPopupWindow;
    private LinearLayout ll_kx;
    private LinearLayout ll_jkgl;
    private LinearLayout ll_kills;
    private ImageView img_home_line;
    private TextView tv_search;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void adverts() {

    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the fragment framework attaches the view to the container
        // afterwards.
        View view = inflater.inflate(R.layout.fragment_home_v, null, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPagerbtn = (ViewPager) view.findViewById(R.id.viewpagerbtn);
        ll_consultation = (LinearLayout) view.findViewById(R.id.ll_consultation);
        ll_consultation.setOnClickListener(this);
        ll_online = (LinearLayout) view.findViewById(R.id.ll_online);
        ll_online.setOnClickListener(this);
        ll_center = (LinearLayout) view.findViewById(R.id.ll_center);
        tv_line = (TextView) view.findViewById(R.id.tv_line);
        ll_greenlife = (LinearLayout) view.findViewById(R.id.ll_greenlife);
        ll_greenlife.setOnClickListener(this);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The animator is turned off while the adapter is attached and a DefaultItemAnimator is
        // set right after.
        recyclerView.setItemAnimator(null);
        // Starts with no data; the presenter fills it later through getKillAdapter.
        killAdapter = new KillAdapter(getActivity(), null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        killAdapter.setOnItemClickListener(new KillAdapter.OnItemClickListener() {

            /**
             * item点击
             * @param view
             * @param position
             */
            @Override
            public void onItemClick(View view, int position) {
                // Only the position is passed; the presenter looks up the item in its own data.
                mPersenter.getSkuidKill(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemAddCartClick(View view, int position, String skuId) {
                // Add-to-cart is skipped when the adapter supplies no sku id.
                if(skuId!=null){
                    mPersenter.loadAddcart(skuId);
                }

            }
        });
        recyclerView.setAdapter(killAdapter);
        //给RecyclerView设置动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ll_kills = (LinearLayout) view.findViewById(R.id.ll_kills);
        list_adverts = (ListView) view.findViewById(R.id.list_adverts);
        adverts_adapter = new AdvertsAdapter(getActivity());
        list_adverts.setAdapter(adverts_adapter);
        // Keeps the list from taking focus inside the surrounding ScrollView.
        list_adverts.setFocusable(false);
        list_adverts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is passed to the presenter, which maps it to its advert data.
                mPersenter.onItemClick(position);
            }
        });
        ll_kx = (LinearLayout) view.findViewById(R.id.ll_kx);
        ll_kx.setOnClickListener(this);
        ll_jkgl = (LinearLayout) view.findViewById(R.id.ll_jkgl);
        ll_jkgl.setOnClickListener(this);
        // Builds the button page now; its grid listener reaches mPersenter only when clicked,
        // after it is assigned below.
        initViewPageBtn();
        sl_view = (ScrollView) view.findViewById(R.id.sl_view);
        mPullToRefreshView = (PullToRefreshViewBF) view.findViewById(R.id.pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setFocusable(false);
        mPullToRefreshView.setClickable(false);
        img_home_line = (ImageView) view.findViewById(R.id.img_home_line);
        img_home_line.setOnClickListener(this);
        //注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            // The check avoids registering twice when the view is created again for the same
            // fragment instance, because unregistering happens only in onDestroy.
            EventBus.getDefault().register(this);
        }
        // Must run after sl_view and mPullToRefreshView are found, since the scroll listener it
        // installs reads both.
        initViews(view);
        // From here on, load results come back through the HomeView methods of this fragment.
        mPersenter = new HomePersenterImpl(getActivity(), this);
        // The dialog is dismissed by initDate, onSuccess or onError once a result arrives.
        RoleDialog.show(getActivity(), R.string.pull_to_refresh_footer_refreshing_label, true);
        mPersenter.load();
        mPersenter.loadVersion();
        mPersenter.loadmeun();
        // tv_city must be found before getLocation, because LocationUtil writes the city into it.
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        getLocation();
        initPage(view);
        //获取优惠券
        mPersenter.loadCoupon();
        return view;
    }

    /**
     * Adapter for the three StarProductFragment tabs created in initPage.
     */
    private TabLayoutViewPagerAdapter adapter;
    private TabLayout tl_title;
    private ViewPager2 vp_content;

    /**
     * The adapter is set and the TabLayoutMediator attached before the fragments are added;
     * notifyDataSetChanged then makes the mediator rebuild the tabs with the titles from
     * getPageTitle.
     */
    private void initPage(View view) {
        tl_title = view.findViewById(R.id.tl_title);
        vp_content = view.findViewById(R.id.vp_content);
        adapter = new TabLayoutViewPagerAdapter(this);
        tl_title.setTabMode(TabLayout.MODE_FIXED);
        // ViewPager2 holds an internal RecyclerView as its child, so this turns off its overscroll
        // glow.
        for (int i = 0; i < vp_content.getChildCount(); i++) {
            View v = vp_content.getChildAt(i);
            if (v instanceof RecyclerView) {
                v.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }
        vp_content.setAdapter(adapter);
        // 不保存ViewPager2的状态
        vp_content.setSaveEnabled(false);

        // 绑定Tab和ViewPager2
        new TabLayoutMediator(tl_title, vp_content, (tab, position) -> tab.setText(adapter.getPageTitle(position))).attach();
        //添加Fragment
        adapter.addFragment(new StarProductFragment(0), "明星产品");
        adapter.addFragment(new StarProductFragment(1), "健康宣教");
        adapter.addFragment(new StarProductFragment(2), "专家专栏");
        // 通知adapter更新展示item
        adapter.notifyDataSetChanged();
        // After the three addFragment calls this limit is 3, so every tab page stays created while
        // switching.
        vp_content.setOffscreenPageLimit(adapter.getItemCount());
    }

    /**
     * 获取位置
     */
    public void getLocation() {
        // Without coarse location permission it asks for it with request code 0; with it,
        // LocationUtil fills tv_city. Any exception is swallowed, and onEvent calls this again
        // when a "Location" event arrives.
        try {
            //权限检查  是否已授权
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                //申请权限  参数分别为 权限  自定义常量
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        0);

            } else {
                //如果已经授权则获取位置
                   LocationUtil.initLocation(getActivity(), tv_city);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-enables banner advancing; the scheduler keeps ticking regardless and only the handler
        // checks this flag.
        isRunning = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also set here so the banner resumes when returning to the screen.
        isRunning = true;
    }

    /**
     * The M requirement comes from View.setOnScrollChangeListener used below.
     */
    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initViews(View v) {
        viewPager.setOnPageChangeListener(this);
        imageViewList = new ArrayList<RoundAngleImageView>();

        /**
         * ScrollView 滚动监听，滑到底部时加载下一页
         */
        sl_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 判断scrollView是否滑到底部
                if (sl_view.getScrollY() + sl_view.getHeight() - sl_view.getPaddingTop() - sl_view.getPaddingBottom() == sl_view.getChildAt(0).getHeight()) {
                    // More pages exist while total > page * perPage; with total 25 and perPage 10,
                    // page 1 and page 2 load the next page, and page 3 stops because 25 > 30 is
                    // false.
                    if (mPullToRefreshView.getTotalCount() > (mPullToRefreshView.getPage() * mPullToRefreshView.getPerpage())) {
                        // 加载更多数据
                        mPullToRefreshView.setPage(mPullToRefreshView.getPage() + 1);
                        mPersenter.loadAdverts();
                    }
                }
            }
        });

    }

    /**
     * 选中项position索引(不包含两个首尾index=0和index=mcount-1)
     */
    private int mCurrentPagePosition = 1;

    /**
     * 页面是否已切换，滑动停止后跳到对应位置(排除首尾两个位置：index=0, index=mcount-1)
     */
    private boolean mIsChanged = false;

    /**
     * Maps pager positions onto real images; with 3 images, size 5, position 4 (copy of the first)
     * becomes 1, position 0 (copy of the last) becomes 3, and 1 to 3 stay as they are.
     */
    @Override
    public void onPageSelected(int position) {
        try {
            // Tells onPageScrollStateChanged to snap to mCurrentPagePosition once scrolling stops.
            mIsChanged = true;
            if (position > imageViewList.size() - 2) { //最后不包含尾部
                mCurrentPagePosition = 1;
            } else if (position < 1) { // 首部
                mCurrentPagePosition = imageViewList.size() - 2;
            } else {
                mCurrentPagePosition = position;
            }
            System.out.println("mCurrentPagePosition: " + mCurrentPagePosition);
            setCurrentDot(mCurrentPagePosition); //首位置为1(0是尾部),所以viewPager中index-1即为数据源中的index
        } catch (Exception e) {

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * The jump waits for the idle state so the swap from a copy page to its real twin happens
     * after the slide animation ends.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        /**
         * 防止闪动
         */
        if (state == ViewPager.SCROLL_STATE_IDLE && mIsChanged) {
            mIsChanged = false;
            // Without animation the swap is invisible, because the copy and its target show the
            // same image.
            viewPager.setCurrentItem(mCurrentPagePosition, false); //false:不显示跳转过程的动画
        }
    }


    @Override
    public void onDestroy() {
        //销毁页面的时候取消注册
        EventBus.getDefault().unregister(this);
        if (scheduledExecutorService != null) {
            // Stops the auto-play thread so it no longer posts to the handler after the fragment
            // is gone.
            scheduledExecutorService.shutdown();
        }
        super.onDestroy();
        // Set after super.onDestroy so any queued handler message skips the page change.
        isRunning = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isRunning = false;
    }

    /**
     * 初始化主题按钮页
     */

    @Override
    public void initViewPageBtn() {

        // A single page is inflated from btn1_layout; the presenter fills the ThemeAdapter later
        // through getThemesAdapter.
        view1 = getActivity().getLayoutInflater().inflate(R.layout.btn1_layout, null);
        gridView = (GridView) view1.findViewById(R.id.grid_view);
        thememAdapter = new ThemeAdapter(getActivity());
        gridView.setAdapter(thememAdapter);
        viewList = new ArrayList<View>();
        viewList.add(view1);

        // HomeAdapter pages over viewList, which holds only view1.
        pagerAdapter = new HomeAdapter(viewList);
        viewPagerbtn.setAdapter(pagerAdapter);
        /**
         * 监听主题宫格点击
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid position goes to the presenter, which maps it to a theme.
                mPersenter.setonGridViewItemClick(position);
            }
        });


    }


    /**
     * 初始化轮播图
     *
     * @param h
     */

    @Override
    public void initViewPage(int h) {

        // Rebuilt on each initDate call, so the adapter always matches the current imageViewList
        // and urls.
        previousSelectedPosition = 0;
        adpter = new ViewPageAdapter(imageViewList, true);
        adpter.setContext(getActivity(), urls, mPersenter);
        viewPager.setAdapter(adpter);
        // Index 1 is the first real image, since index 0 is the copy of the last.
        viewPager.setCurrentItem(0 + 1);
        // Restarts the timer so the next slide starts a fresh interval after new data.
        startPlay();

    }

    private int mCurrentIndex; //当前位置

    /**
     * Pager index minus 1 gives the data index (position 1 gives 0); out-of-range or unchanged
     * values return early without touching mCurrentIndex.
     */
    private void setCurrentDot(int positon) {
        //因为除去了首尾两个index，所以在本viewPager取到的index，需要-1即为数据源的index。
        int index = positon - 1;
        if (index < 0 || index > imageViewList.size() - 1
                || mCurrentIndex == index) {
            return;
        }

        mCurrentIndex = index;
    }

    private int previousSelectedPosition = 0;


    private void startPlay() {
        // Shutting down the old scheduler keeps repeated initDate calls, such as each header
        // refresh, from stacking several timers.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // First tick after 1 second, then every 4 seconds.
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4, TimeUnit.SECONDS);
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the fragment;
     * SlideShowTask sends from the scheduler thread and the page change runs here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isRunning) {
                // From the last real image (index size - 2) it returns to index 1, otherwise it
                // moves one page forward; with 3 images the order is 1, 2, 3, 1.
                if (viewPager.getCurrentItem() == imageViewList.size() - 2) {
                    viewPager.setCurrentItem(1);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        }
    };

    @Override
    public void onFooterRefresh(PullToRefreshViewBF refreshView) {
        // Reloads adverts with the page stored in the view; unlike the scroll listener it does not
        // advance the page first.
        mPersenter.loadAdverts();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshViewBF refreshView) {
        if(mPullToRefreshView != null) {
            // Page is reset to 1 before loadAdverts so the refresh fetches the first page again.
            mPullToRefreshView.setPage(1);
        }
        mPersenter.load();
        mPersenter.loadAdverts();
        mPersenter.loadThemesList();
    }

    /**
     * 刷新图片
     *
     * @param urls
     */
    @Override
    public void initDate(String[] urls) {

        //加载完图片隐藏进度条
        RoleDialog.dismissDialog();
        // Stored so initViewPage can hand the urls to the ViewPageAdapter.
        this.urls = urls;

        // Rebuilt from scratch; urls a, b, c give views c, a, b, c, a. An empty array fails at
        // urls[urls.length - 1] just below.
        imageViewList = new ArrayList<RoundAngleImageView>();
        //让当前位置可以重复滑动
        RoundAngleImageView roundAngleImageView = new RoundAngleImageView(getActivity());
        //给当前位置赋值
        ImageUtil.fuz(urls[urls.length - 1], roundAngleImageView, getActivity());
        imageViewList.add(roundAngleImageView);
        RoundAngleImageView roundAngleImageView1;
        for (int i = 0; i < urls.length; i++) {
            roundAngleImageView1 = new RoundAngleImageView(getActivity());
            // The tag is the data index i, which the click listener passes to the presenter.
            roundAngleImageView1.setTag(i);
            ImageUtil.fuz(urls[i], roundAngleImageView1, getActivity());
            imageViewList.add(roundAngleImageView1);

            // 通过点击事件设置图片
            roundAngleImageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //图片点击后事件
                    mPersenter.setOnclict((Integer) v.getTag());
                }
            });
            //给图片的指示器加载内容
            View image = new View(getActivity());
            image.setBackgroundResource(R.drawable.selector_bg_point);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    15, 15);
            // Dots are 15 x 15 px with a 10 px gap before every dot except the first.
            if (i != 0) {
                params.leftMargin = 10;
            }
            image.setSelected(false);
        }
        // Trailing copy of the first image, so sliding past the last real image shows the first
        // before the snap back.
        roundAngleImageView = new RoundAngleImageView(getActivity());
        //给当前位置赋值
        ImageUtil.fuz(urls[0], roundAngleImageView, getActivity());
        imageViewList.add(roundAngleImageView);
        // The argument is half of Integer.MAX_VALUE rounded down to a multiple of urls.length; for
        // 2 urls, 1073741823 % 2 = 1 gives 1073741822.
        initViewPage(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % urls.length);
    }


    @Override
    public void jumpNewActivityImpl(Class cls, Bundle... bundles) {
        // Forwards the presenter's navigation request to jumpNewActivity from BaseFragment.
        this.jumpNewActivity(cls, bundles);
    }

    @Override
    public void setListViewHeight() {
        // The adverts list sits inside the ScrollView, so its height is set from its rows by
        // setListViewHeightBasedOnChildren.
        setListViewHeightBasedOnChildren(list_adverts);
    }

    @Override
    public AdvertsAdapter getAdapter() {
        return adverts_adapter;
    }

    @Override
    public String getPage() {
        // Defaults to "1" when the refresh view has not been found yet.
        String page = "1";
        if (mPullToRefreshView != null) {
            page = String.valueOf(mPullToRefreshView.getPage());
        }
        return page;
    }

    @Override
    public String getPageNo() {
        // Per-page size as a string, defaulting to "10" before the view exists.
        String perPage = "10";
        if (mPullToRefreshView != null) {
            perPage = String.valueOf(mPullToRefreshView.getPerpage());
        }
        return perPage;
    }

    @Override
    public void setTotalCount(int totalCount) {
        // Stores the total the scroll listener compares against page * perPage; it assumes
        // onCreateView has already run.
        mPullToRefreshView.setTotalCount(totalCount);
    }

    @Override
    public void releasRefreshView() {
        // Ends both header and footer states, whichever refresh started the load.
        if (mPullToRefreshView != null) {
            mPullToRefreshView.onFooterRefreshComplete();
            mPullToRefreshView.onHeaderRefreshComplete();
        }
    }


    @Override
    public void setTxtData(List<AdvertsDetail> strings) {

    }

    @Override
    public void loadNull() {
        // An empty result only ends the refresh indicators.
        releasRefreshView();
    }

    @Override
    public void setTxtHot(String string) {

    }


    @Override
    public void pointLeft() {

    }

    @Override
    public void pointRight() {

    }

    @Override
    public void setImgXpsf(String url) {

    }

    @Override
    public void setImgAsh(String url) {

    }

    @Override
    public void setImgFxhh(String url) {

    }

    @Override
    public void setImgPhb_one(String url) {

    }

    @Override
    public void setImgPhb_two(String url) {

    }

    @Override
    public void setCenterImg(String url) {

    }

    /**
     * Runs on the scheduler thread and touches no views; it only sends an empty message so the
     * handler changes the page on its own thread.
     */
    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager) {
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    @Override
    public ThemeAdapter getThemesAdapter() {
        return thememAdapter;
    }

    @Override
    public void stoptbView() {

    }

    /**
     * Consultation, online inquiry, the ll_kx entry and health management check the stored login
     * flag and open LoginActivity instead when it is false.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_consultation:
                if (SharedPredUtils.getIsLogin(getActivity()) ) {
                    jumpNewActivity(ConsultationNewActivity.class);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_greenlife:
                Bundle bundle = new Bundle();
                // WebActivity receives its page address and title through the "url" and "title"
                // bundle keys.
                bundle.putString("url", "http://www.greenlife.example");
                bundle.putString("title", "绿色生活");
                jumpNewActivity(WebActivity.class,bundle);
                break;
            case R.id.ll_online://问诊
                if (SharedPredUtils.getIsLogin(getActivity())) {
                    this.jumpNewActivity(InquiryHomeActivity.class);
                } else {
                    this.jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_kx:
                if (SharedPredUtils.getIsLogin(getActivity())) {
                    // The dialog stays up until the presenter reports through onSuccess or
                    // onError.
                    RoleDialog.show(getActivity(), R.string.pull_to_refresh_footer_refreshing_label, true);
                    mPersenter.loadKX();
                } else {
                    this.jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_jkgl://健康管理
                if (SharedPredUtils.getIsLogin(getActivity())) {
                    this.jumpNewActivity(SugarPressureActivity.class);
                } else {
                    this.jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.img_right:// 搜索
            case R.id.ll_search_home://搜索
            // All three search ids share this branch.
            case R.id.tv_search://搜索
            {
                this.jumpNewActivity(SearchProductActivity.class);
            }
            break;
            case R.id.img_center:
                mPersenter.jumpXpsf();
                break;
            case R.id.img_xpsf:
                mPersenter.jumpXpsf();
                break;
            case R.id.img_ash:
                mPersenter.jumpAsh();
                break;
            case R.id.img_fxhh:
                mPersenter.jumpFxhh();
                break;
            case R.id.img_phb_one:
                mPersenter.jumpphbOne();
                break;
            case R.id.img_phb_two:
                mPersenter.jumpphbTwo();
                break;
            case R.id.img_home_line:
                mPersenter.onclickHomeLine();
                break;
        }
    }

    /**
     * 显示优惠券信息
     */
    private void showPopWindow(View parent, String url) {
        //利用layoutInflater获得View
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Full-screen, focusable popup; the background drawable is what PopupWindow needs on older
        // Android versions for the back key and outside touches to dismiss it.
        View view = layoutInflater.inflate(R.layout.pop_show_coupon, null);
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 获取锚点view在屏幕上的位置
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Tapping the dimmed area around the image closes the popup.
        LinearLayout ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        //获取屏幕宽度
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        Log.d("widthPixels999999", width + "");
        ImageView img_content = (ImageView) view.findViewById(R.id.img_content);
        ViewGroup.LayoutParams layoutParams = img_content.getLayoutParams();
        //设置图片的宽度
        layoutParams.width = width - 20;
        img_content.setLayoutParams(layoutParams);
        ImageUtil.fuz(url, img_content, getActivity());
        ImageView img_submit = (ImageView) view.findViewById(R.id.img_submit);
        img_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the success tip and closes the popup.
                tip("领取成功！");
                mPopupWindow.dismiss();
            }
        });
        // getHeight returns the height given to the constructor, MATCH_PARENT (-1), so the popup
        // is placed at the anchor's screen x and y - 1.
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y + mPopupWindow.getHeight());
        mPopupWindow.showAsDropDown(parent);
    }

    @Override
    public void setRecommended(AdvertsDetail rcs, AdvertsDetail goos) {

    }

    @Override
    public void onSuccess() {

        // Ends the loading dialog shown before load or loadKX.
        RoleDialog.dismissDialog();

    }

    @Override
    public void onError() {

        // Ends the dialog and the refresh indicators; an exception here is only logged.
        try {
            RoleDialog.dismissDialog();
            releasRefreshView();
        } catch (Exception e) {
            Log.d("aaaaaaa", e.toString());
        }
    }

    @Override
    public void onShow(String str) {
        tip(str);
    }

    @Override
    public void setPagerHeight(int dp) {
        Resources resources = getActivity().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        // Converts dp to px rounding to nearest; 90 dp at density 2.75 gives 247.5 + 0.5 = 248.
        int px = (int) (dp * density + 0.5f);
        ViewGroup.LayoutParams params = viewPagerbtn.getLayoutParams();
        //设置按钮页的高度
        params.height = px;
        viewPagerbtn.setLayoutParams(params);

    }

    @Override
    public KillAdapter getKillAdapter() {
        return killAdapter;
    }

    @Override
    public void setVisibilityLl_kills(int visibility) {
        // Lets the presenter show or hide the flash-sale section.
        ll_kills.setVisibility(visibility);
    }

    @Override
    public int getVersion() {
        PackageManager manager = null;
        try {
            manager = getActivity().getPackageManager();
            // Returns versionCode for the installed package, or 0 when the lookup fails.
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;

        }
    }


    /**
     * 收到定位事件时重新获取位置
     *
     * @param message
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(String message) {
        // Every String posted on the default bus reaches this subscriber on the main thread; only
        // "Location" triggers a new location lookup.
        if (message.equals("Location")) {
            getLocation();
        }
    }

    @Override
    public LinearLayout getLlcenter() {
        return ll_center;
    }

    @Override
    public LinearLayout getll_model() {
        // Returns the consultation layout.
        return ll_consultation;
    }

    //返回   头条 控件
    @Override
    public TextView getLine() {
        return tv_line;
    }

    @Override
    public void setVisibilityll_center(int visibility) {
        ll_center.setVisibility(visibility);
    }

    @Override
    public void setTl_titleVisibility(int visibility) {
        // Tabs and pages are shown or hidden together.
        tl_title.setVisibility(visibility);
        vp_content.setVisibility(visibility);
    }

    @Override
    public void setHome_line(String url) {
        // img_home_line also serves as the anchor for the coupon popup in ShowCoupon.
        ImageUtil.fuz(url, img_home_line, getActivity());
    }

    @Override
    public void ShowCoupon(String url) {
        // The popup is anchored at the home line image, which must already be laid out for its
        // screen position to be valid.
        showPopWindow(img_home_line, url);
    }

    /**
     * 广告栏高度
     *
     * @param height
     */
    private void setHeight(int height) {
    }
}
