/*
 * Runs the home screen: an auto-playing image carousel with dot indicators, a two-page button
 * pager with left and right dots, image tiles, an adverts list and swipe-to-refresh.
 * HomePersenterImpl, built with this fragment as its HomeView, is started by load() on creation
 * and on each swipe; it answers through initDate, the image setters, getAdapter and onSuccess or
 * onError, which also close the loading dialog and the refresh spinner. initDate rebuilds the
 * carousel pages and dots, then initViewPage starts a timer whose task posts to handler, which
 * advances the pager. Clicks on tiles, carousel images and button pages go to the presenter, and
 * the search bar opens SearchProductActivity.
 */
package com.ixbefen.kangxu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.SearchProductActivity;
import com.ixbefen.kangxu.adapter.AdvertsAdapter;
import com.ixbefen.kangxu.adapter.HomeAdapter;
import com.ixbefen.kangxu.adapter.KillAdapter;
import com.ixbefen.kangxu.adapter.ThemeAdapter;
import com.ixbefen.kangxu.adapter.home.ViewPageAdapter;
import com.ixbefen.kangxu.base.BaseFragment;
import com.ixbefen.kangxu.model.AdvertsDetail;
import com.ixbefen.kangxu.persenter.HomePersenterImpl;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.view.home.HomeView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, HomeView, View.OnClickListener {

    private ViewPager viewPager;
    private LinearLayout ll_point_container;
    private LinearLayout ll_title;

    private ArrayList<ImageView> imageViewList;
    private ViewPageAdapter adpter;
    /**
     * Index in ll_point_container of the dot currently marked selected; onPageSelected clears it
     * before marking the new one.
     */
    private int previousSelectedPosition = 0;
    boolean isRunning = true;
    private View btn1View, btn2View;
    private List<View> viewList;
    private ImageView point_left, point_right;
    public HomePersenterImpl mPersenter;

    private ViewPager viewPagerbtn;
    public HomeAdapter pagerAdapter;
    public ImageView img_xpsf, img_phb_one, img_phb_two, img_fxhh, img_ash, img_right;
    private ListView list_adverts;
    private AdvertsAdapter adverts_adapter;

    /**
     * Carousel timer; each startPlay replaces it and onDestroy shuts it down.
     */
    private ScheduledExecutorService scheduledExecutorService;

    private LinearLayout ll_search_home;
    private SwipeRefreshLayout swip;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root's layout parameters are not taken
        // from container.
        View view = inflater.inflate(R.layout.fragment_home, null, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title_home);
        point_left = (ImageView) view.findViewById(R.id.point_left);
        point_right = (ImageView) view.findViewById(R.id.point_right);
        viewPagerbtn = (ViewPager) view.findViewById(R.id.viewpagerbtn);
        list_adverts = (ListView) view.findViewById(R.id.list_adverts);
        adverts_adapter = new AdvertsAdapter(getActivity());
        list_adverts.setAdapter(adverts_adapter);
        list_adverts.setFocusable(false);

        // initViewPageBtn runs before mPersenter is assigned; its listener only reads mPersenter
        // when a button page is selected, after this method has returned.
        initViewPageBtn();
        initViews(view);
        mPersenter = new HomePersenterImpl(getActivity(), this);
        // The loading dialog stays up until initDate, onSuccess or onError dismisses it.
        RoleDialog.show(getActivity(), R.string.pull_to_refresh_footer_refreshing_label, true);
        mPersenter.load();
        return view;
    }

    @SuppressLint("ResourceAsColor")
    private void initViews(View view) {
        // Page changes of the carousel pager come to this fragment's onPageSelected, which moves
        // the selected dot.
        viewPager.setOnPageChangeListener(this); // 设置页面更新监听
        ll_point_container = (LinearLayout) view.findViewById(R.id.ll_point_container);
        imageViewList = new ArrayList<ImageView>();// 图片资源的数组
        img_xpsf = (ImageView) view.findViewById(R.id.img_xpsf);
        img_phb_one = (ImageView) view.findViewById(R.id.img_phb_one);
        img_phb_two = (ImageView) view.findViewById(R.id.img_phb_two);
        img_fxhh = (ImageView) view.findViewById(R.id.img_fxhh);
        img_ash = (ImageView) view.findViewById(R.id.img_ash);
        img_right = (ImageView) view.findViewById(R.id.img_right);

        img_right.setOnClickListener(this);
        img_ash.setOnClickListener(this);
        img_xpsf.setOnClickListener(this);
        img_phb_one.setOnClickListener(this);
        img_phb_two.setOnClickListener(this);
        img_fxhh.setOnClickListener(this);

        ll_search_home = (LinearLayout) view.findViewById(R.id.ll_search_home);
        ll_search_home.setOnClickListener(this);
        swip = (SwipeRefreshLayout) view.findViewById(R.id.srh_view);
        swip.setColorSchemeResources(R.color.news_bg_font_select_color,
                R.color.commit_color,
                R.color.news_bg_font_select_color,
                R.color.commit_color
        );
        // 0 is SwipeRefreshLayout.LARGE, the bigger spinner size.
        swip.setSize(0);
        swip.setProgressBackgroundColor(R.color.home_bg_gray);
        //设置进度视图的结束位置
        swip.setProgressViewEndTarget(true, 100);
        // A swipe reruns the same load as creation; initDate, onSuccess and onError stop the
        // spinner.
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPersenter.load();
            }
        });


    }

    /**
     * ViewPager 滚动过程
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.d("001", position + "");
    }

    @Override
    public void onPageSelected(int position) {
        System.out.println("onPageSelected: " + position);
        // The carousel pager is given very large positions (see initDate), so the position is
        // folded into 0 to size-1 to pick a dot; with 4 images, position 1073741821 gives dot 1.
        // An empty imageViewList would make this modulo throw ArithmeticException.
        int realPosition = position % imageViewList.size();
        // Dots are only toggled when there is one per image; after onError removes all dots the
        // count is 0, and only previousSelectedPosition is updated.
        if (ll_point_container != null && ll_point_container.getChildCount() == imageViewList.size()) {
            ll_point_container.getChildAt(previousSelectedPosition).setSelected(
                    false);
            ll_point_container.getChildAt(realPosition).setSelected(true);
        }
        previousSelectedPosition = realPosition;
        Log.d("003", position + "");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d("002", state + "");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // Stops the timer and drops queued handler messages so no page change runs against a
        // destroyed fragment.
        if (scheduledExecutorService != null)
            scheduledExecutorService.shutdown();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化两个导航按钮
     */
    @Override
    public void initViewPageBtn() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        btn1View = inflater.inflate(R.layout.btn1_layout, null);
        btn2View = inflater.inflate(R.layout.btn2_layout, null);
        viewList = new ArrayList<View>();
        viewList.add(btn1View);
        viewList.add(btn2View);
        pagerAdapter = new HomeAdapter(viewList);
        viewPagerbtn.setAdapter(pagerAdapter);
        viewPagerbtn.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The presenter gets the selected button page index, 0 or 1, since viewList holds
                // two pages.
                mPersenter.initLR(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 将point在视图导航点切换为左边
     */
    @Override
    public void pointLeft() {
        // Marks the left dot active and the right one normal; pointRight does the reverse, giving
        // the two states of the two-page button pager.
        point_left.setImageDrawable(getResources().getDrawable(R.mipmap.ic_indicator_actived));
        point_right.setImageDrawable(getResources().getDrawable(R.mipmap.ic_indicator_normal));
    }

    /**
     * 将point在视图导航点切换为右边
     */
    @Override
    public void pointRight() {
        point_left.setImageDrawable(getResources().getDrawable(R.mipmap.ic_indicator_normal));
        point_right.setImageDrawable(getResources().getDrawable(R.mipmap.ic_indicator_actived));
    }

    @Override
    public void initViewPage(int immediate) {
        // Precondition: initDate has added at least one dot; dot 0 is marked and
        // previousSelectedPosition reset to match before the pager moves.
        ll_point_container.getChildAt(0).setSelected(true);
        previousSelectedPosition = 0;
        // A fresh adapter wraps the list initDate just built, then the pager jumps to the given
        // start item and autoplay restarts.
        adpter = new ViewPageAdapter(imageViewList);
        viewPager.setAdapter(adpter);
        viewPager.setCurrentItem(immediate);
        startPlay();
    }

    private void startPlay() {
        // Shutting down the previous executor keeps repeated refreshes from stacking several
        // timers that would advance the pager faster.
        if (scheduledExecutorService != null)
            scheduledExecutorService.shutdown();
        scheduledExecutorService = Executors
                .newSingleThreadScheduledExecutor();
        // First tick after 1 second, then one every 3 seconds.
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 3,
                TimeUnit.SECONDS);
    }

    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager) {
                // The timer thread only posts an empty message; the page change itself runs in
                // handler, on the thread of the looper the handler was bound to, not on the
                // executor's thread.
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Advances one page and wraps to item 0 when the next index would equal the adapter's
            // count; with a count of 5 and current item 4, the pager goes to 0.
            if (viewPager.getCurrentItem() + 1 == adpter.getCount())
                viewPager.setCurrentItem(0);
            else
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    };

    @Override
    public void initDate(String[] data) {
        // Arriving data ends both the loading dialog and the swipe spinner before the carousel is
        // rebuilt.
        RoleDialog.dismissDialog();
        swip.setRefreshing(false);

        // A new list replaces the old one, and all old dots are removed, so dots and images stay
        // one-to-one as onPageSelected checks.
        imageViewList = new ArrayList<ImageView>();// 图片资源的数组
        ll_point_container.removeAllViews();
        for (int i = 0; i < data.length; i++) {
            ImageView view = new ImageView(getActivity());
            // The tag holds the image index, so the click handler can report which carousel image
            // was tapped to mPersenter.setOnclict.
            view.setTag(i);
            String url = data[i];
            ImageUtil.fuz(url, view, getActivity());
            imageViewList.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int postion = (int) v.getTag();

                    mPersenter.setOnclict(postion);
                }
            });
            // 加指示点
            View pointView = new View(getActivity());
            pointView.setBackgroundResource(R.drawable.selector_bg_point);
            // Each dot is 15 by 15 pixels, with a 10-pixel gap before every dot except the first.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            if (i != 0) {
                params.leftMargin = 10;
            }
            pointView.setSelected(false);
            ll_point_container.addView(pointView, params);
        }
        // The start item is 1073741823 rounded down to a multiple of data.length, so it maps to
        // image 0 with a large range on both sides; with 4 images, 1073741823 % 4 is 3, giving
        // 1073741820. An empty array would make this modulo throw ArithmeticException.
        initViewPage(1073741823 - 1073741823 % data.length);
    }

    @Override
    public void setImgXpsf(String img) {
        ImageUtil.fuz(img, img_xpsf, getActivity());
    }

    @Override
    public void setImgPhb_one(String img) {
        ImageUtil.fuz(img, img_phb_one, getActivity());
    }

    @Override
    public void setImgPhb_two(String img) {
        ImageUtil.fuz(img, img_phb_two, getActivity());
    }

    @Override
    public void setImgFxhh(String img) {
        ImageUtil.fuz(img, img_fxhh, getActivity());
    }

    @Override
    public void setImgAsh(String img) {
        ImageUtil.fuz(img, img_ash, getActivity());
    }

    @Override
    public void jumpNewActivityImpl(Class cls, Bundle... bundle) {
        jumpNewActivity(cls, bundle);
    }

    @Override
    public void setListViewHeight() {
        setListViewHeightBasedOnChildren(list_adverts);
    }


    @Override
    public AdvertsAdapter getAdapter() {
        return adverts_adapter;
    }


    @Override
    public void ShowCoupon(String content) {

    }

    @Override
    public void setHome_line(String content) {

    }

    @Override
    public void setVisibilityLl_kills(int visibility) {

    }

    @Override
    public LinearLayout getLlcenter() {
        return null;
    }

    @Override
    public LinearLayout getll_model() {
        return null;
    }

    @Override
    public KillAdapter getKillAdapter() {
        return null;
    }

    @Override
    public ThemeAdapter getThemesAdapter() {
        return null;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public TextView getLine() {
        return null;
    }

    @Override
    public void setVisibilityll_center(int visibility) {

    }

    @Override
    public void setTxtHot(String content) {

    }

    @Override
    public void setCenterImg(String content) {

    }

    @Override
    public void setTxtData(List<AdvertsDetail> advertsDetail) {

    }

    @Override
    public void setTl_titleVisibility(int visibility) {

    }

    @Override
    public void setPagerHeight(int height) {

    }

    @Override
    public void stoptbView() {

    }

    @Override
    public void setRecommended(AdvertsDetail one, AdvertsDetail two) {

    }

    @Override
    public String getPage() {
        return null;
    }

    @Override
    public String getPageNo() {
        return null;
    }

    @Override
    public void setTotalCount(int total) {

    }

    @Override
    public void adverts() {

    }

    @Override
    public void loadNull() {

    }

    @Override
    public void onClick(View v) {
        // Both the search bar and img_right open SearchProductActivity directly; each of the five
        // image tiles goes through its own presenter jump method.
        switch (v.getId()) {
            case R.id.ll_search_home:
                jumpNewActivity(SearchProductActivity.class);
                break;
            case R.id.img_xpsf:
                mPersenter.jumpXpsf();
                break;
            case R.id.img_phb_one:
                mPersenter.jumpphbOne();
                break;
            case R.id.img_phb_two:
                mPersenter.jumpphbTwo();
                break;
            case R.id.img_fxhh:
                mPersenter.jumpFxhh();
                break;
            case R.id.img_ash:
                mPersenter.jumpAsh();
                break;
            case R.id.img_right:
                jumpNewActivity(SearchProductActivity.class);
                break;

        }
    }

    @Override
    public void onSuccess() {
        // Ends the spinner and the dialog; the carousel is left as it is.
        swip.setRefreshing(false);
        RoleDialog.dismissDialog();
    }

    @Override
    public void onError() {
        // On failure the dots are removed, so onPageSelected's size check stops toggling them; the
        // spinner and dialog close as on success.
        if (ll_point_container != null) {
            ll_point_container.removeAllViews();
        }
        swip.setRefreshing(false);
        RoleDialog.dismissDialog();
    }

    @Override
    public void releasRefreshView() {

    }

    @Override
    public void onShow(String string) {

    }
}
