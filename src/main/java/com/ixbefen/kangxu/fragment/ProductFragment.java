/*
 * Shows one product's detail page: an image carousel with indicator dots, the title, prices, spec,
 * a countdown, a comment list, and a popup for choosing spec and quantity before adding to the
 * cart. onCreateView binds the views and creates ProductPersenterImpl, and its init() fills the
 * page back through the ProductView callbacks here, such as initDate, setTitel, setPrice and
 * StartTimer. initDate builds one ImageView and one dot per picture, then initViewPage attaches
 * the adapter and starts a single-thread scheduler that asks a Handler to advance the pager every
 * three seconds. Tapping the spec row may open the popup, whose views are kept in fields so later
 * presenter callbacks can update them; those callbacks do nothing until the popup has been built.
 * An upward swipe that ends with the scroll view at its bottom posts a CommentDetail on the
 * default EventBus.
 */
package com.ixbefen.kangxu.fragment;

import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ixbefen.kangxu.MainActivity;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.login.LoginActivity;
import com.ixbefen.kangxu.activity.products.ProductDetailActivity;
import com.ixbefen.kangxu.adapter.EvaluationAdapter;
import com.ixbefen.kangxu.adapter.PromotionAdapter;
import com.ixbefen.kangxu.adapter.home.ViewPageAdapter;
import com.ixbefen.kangxu.base.BaseFragment;
import com.ixbefen.kangxu.model.CommentDetail;
import com.ixbefen.kangxu.persenter.ProductPersenterImpl;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.view.product.ProductView;
import com.ixbefen.kangxu.widget.AmountView;
import com.ixbefen.kangxu.widget.MoneyView;
import com.ixbefen.kangxu.widget.MyScrollview;
import com.ixbefen.kangxu.widget.ShoppingSelectView;
import com.ixbefen.kangxu.widget.TimerTextView;
import com.ixbefen.kangxu.widget.shoppingselect.OnSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品详情fragment
 */
public class ProductFragment extends BaseFragment implements ViewPager.OnPageChangeListener, ProductView, View.OnClickListener, OnSelectedListener {


    /**
     * Adapter for the comment list; the presenter reaches it through getAdapter and fills it.
     */
    private EvaluationAdapter adapter;
    /**
     * Carousel adapter, rebuilt on every initViewPage; the Handler reads its count to decide when
     * to wrap back to the first page.
     */
    private ViewPageAdapter adpter;
    private ViewPager viewPager;
    private LinearLayout ll_point_container;
    /**
     * Carousel pages in picture order, replaced by each initDate; onPageSelected uses its size to
     * map a page position to a dot index.
     */
    private ArrayList<ImageView> imageViewList;
    /**
     * Index of the dot shown as selected, kept so onPageSelected can clear it before selecting the
     * next one.
     */
    private int previousSelectedPosition = 0;
    private ListView list_view;
    private TextView txt_more, txt_praise;
    private TextView txt_norm;
    private TextView txt_name;
    private MoneyView txt_price;
    private TextView txt_count_comment;
    private LinearLayout ll_product_norm;
    private LinearLayout ll_comment;
    private MyScrollview sl_product;
    /**
     * Touch coordinates from ACTION_DOWN and from the latest ACTION_MOVE, compared on ACTION_UP to
     * detect an upward swipe.
     */
    private float mPosX;
    private float mPosY;
    private float mCurPosX;
    private float mCurPosY;
    private LinearLayout ll_mt;
    private MoneyView mv_price, mv_real_price;
    private ImageView img_norm_icon;
    private ImageView shopping_list_iv;
    public TimerTextView mTextView;
    private TextView txt_timer_title;


    private ProductPersenterImpl mPersenter;

    /**
     * @Description: (添加购物车条件)
     */
    private PopupWindow mPopupWindow;
    /**
     * Set either by the presenter through setNormData or by showPopWindow; the presenter reads it
     * back through getShoppingView.
     */
    private ShoppingSelectView SelectView;
    /**
     * Exist only after showPopWindow; commit_btn's tag holds 0 or 1 and is what addcart receives.
     */
    private TextView commit_btn, price_tv;
    public static Map<String, List<String>> idNorm = new HashMap<String, List<String>>();


    public static ProductFragment newInstance(String skuid) {

        ProductFragment fragment = new ProductFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SKUID", skuid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        initViews(view);
        getArguments().getString("spuid");
        mPersenter = new ProductPersenterImpl(getActivity(), this);
        // Both price views and the timer views are bound before mPersenter.init() so its callbacks
        // never find these fields unassigned.
        mv_price = (MoneyView) view.findViewById(R.id.mv_price);
        mv_real_price = (MoneyView) view.findViewById(R.id.mv_real_price);
        // ORs in the strike-through flag so any existing paint flags are kept and mv_price is
        // drawn crossed out.
        mv_price.getPaint().setFlags(mv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTextView = (TimerTextView) view.findViewById(R.id.txt_timer);
        txt_timer_title = (TextView) view.findViewById(R.id.txt_timer_title);
        mPersenter.init();
        return view;

    }


    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(this);
        ll_point_container = (LinearLayout) view.findViewById(R.id.ll_point_container);
        imageViewList = new ArrayList<ImageView>();
        txt_more = (TextView) view.findViewById(R.id.txt_more);
        txt_more.setOnClickListener(this);
        txt_norm = (TextView) view.findViewById(R.id.txt_norm);
        txt_count_comment = (TextView) view.findViewById(R.id.txt_count_comment);
        txt_name = (TextView) view.findViewById(R.id.txt_name);
        txt_price = (MoneyView) view.findViewById(R.id.txt_price);
        list_view = (ListView) view.findViewById(R.id.list_view);
        adapter = new EvaluationAdapter(getActivity());

        list_view.setAdapter(adapter);
        // Keeps the list from taking focus.
        list_view.setFocusable(false);

        // 规格选择
        ll_product_norm = (LinearLayout) view.findViewById(R.id.ll_product_norm);
        ll_product_norm.setOnClickListener(this);
        ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
        ll_comment.setOnClickListener(this);
        shopping_list_iv = (ImageView) view.findViewById(R.id.shopping_list_iv);
        shopping_list_iv.setOnClickListener(this);
        img_norm_icon = (ImageView) view.findViewById(R.id.img_norm_icon);


        sl_product = (MyScrollview) view.findViewById(R.id.sl_product);
        sl_product.setOnScrollChangedListener(new MyScrollview.OnScrollChangedListener() {

            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (sl_product.getScrollY() + sl_product.getHeight() - sl_product.getPaddingTop() - sl_product.getPaddingBottom() == sl_product
                        .getChildAt(0).getHeight()) {

                }
            }
        });

        sl_product.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The touch listener only records positions and reacts on ACTION_UP; other actions
                // leave the fields unchanged.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下
                        mPosX = event.getX();
                        mPosY = event.getY();
                        // Resetting the current position on press means a tap with no MOVE gives a
                        // zero difference and posts nothing.
                        mCurPosX = mPosX;
                        mCurPosY = mPosY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();

                        break;
                    case MotionEvent.ACTION_UP:
                        // Fires only for an upward finger movement of more than 25 pixels: down at
                        // y=500 and last move at y=460 gives -40, negative with magnitude 40, so
                        // it passes.
                        if (mCurPosY - mPosY < 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {

                            // The scroll view is at its bottom when scroll offset plus inner
                            // visible height equals the child's height: height 800, no padding,
                            // scrollY 1200 and child height 2000 gives 1200 + 800 = 2000.
                            if (sl_product.getScrollY() + sl_product.getHeight() - sl_product.getPaddingTop() - sl_product.getPaddingBottom() == sl_product
                                    .getChildAt(0).getHeight()) {
                                // 手指上滑且已滑动到页面底部
                                EventBus.getDefault().post(new CommentDetail());
                            }
                        }
                        break;

                }
                // Returning false lets the scroll view still receive and handle the touch, so
                // scrolling works as usual.
                return false;
            }
        });

        ll_mt = (LinearLayout) view.findViewById(R.id.ll_mt);
        txt_praise = (TextView) view.findViewById(R.id.txt_praise);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {

        System.out.println("onPageSelected: " + position);
        //得到圆点的位置
        position = position % imageViewList.size();

        //取消圆点选中
        ll_point_container.getChildAt(previousSelectedPosition).setSelected(false);
        //设置新的圆点被选中
        ll_point_container.getChildAt(position).setSelected(true);
        // Remembered so the next page change clears exactly this dot.
        previousSelectedPosition = position;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // Stopping the scheduler here means no further slide messages are queued after the
        // fragment is destroyed.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

    @Override
    public void initViewPage(final int position) {
        //初始化第一个点
        ll_point_container.getChildAt(0).setSelected(true);
        // Selects the first dot to match a reset carousel; initDate calls this only after all dots
        // are added, so child 0 exists when pictures exist.
        previousSelectedPosition = 0;
        adpter = new ViewPageAdapter(imageViewList);
        // The count equals the number of pictures, which is what the Handler compares against to
        // wrap.
        adpter.setCount(imageViewList.size());

        /**
         * 3. 设置ViewPager的数据适配
         */
        viewPager.setAdapter(adpter);
        /**
         * 4. 将ViewPager的页面切换到指定位置
         */
        viewPager.setCurrentItem(position);
        /**
         * 5. 自动图片轮播
         */
        startPlay();
    }

    private ScheduledExecutorService scheduledExecutorService;

    private void startPlay() {
        // Shutting down the previous scheduler first keeps repeated initDate calls from running
        // two slide timers at once.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes after 1 second and then every 3 seconds; the task runs off the main
        // thread and only posts a message, and the page change happens in handleMessage.
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 3, TimeUnit.SECONDS);
    }


    boolean isRunning = true;
    /**
     * Created with the no-argument constructor, so messages are handled on the Looper of the
     * thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //当handler被调用的时候，实现图片的切换,实现图片的循环播放
            if ((viewPager.getCurrentItem() + 1) == adpter.getCount()) {
                // Wraps around: with 3 pages and current item 2, 2 + 1 equals the count 3, so the
                // pager returns to page 0; otherwise it advances by one.
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    };


    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager) {
                //通知handler切换到下一张图片
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    @Override
    public void initDate(final String[] pics) {
        // A new list and an emptied dot container make a second call replace the carousel rather
        // than append to it.
        imageViewList = new ArrayList<ImageView>();
        ll_point_container.removeAllViews();

        for (int i = 0; i < pics.length; i++) {
            // 把图片添加到imageView图片上
            ImageView iv = new ImageView(getActivity());
            // Each page's tag is its picture index.
            iv.setTag(i);
            ImageUtil.fuz(pics[i], iv, getActivity());
            imageViewList.add(iv);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });



            // 初始化圆点
            View point = new View(getActivity());

            // 设置背景选择器
            point.setBackgroundResource(R.drawable.selector_bg_point);
            // 设置点容器的宽和高
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            // 设置点容器左边的边距
            if (i != 0)
                params.leftMargin = 10;
            // 设置点的可用性状态
            point.setSelected(false);
            // 把点添加到容器中
            ll_point_container.addView(point, params);
        }

        // Called after the loop because initViewPage selects dot 0 and needs the full page list
        // for the adapter.
        initViewPage(0);

    }


    @Override
    public void setTitel(String title) {
        txt_name.setText(title);
    }

    @Override
    public void setNorm(String norm) {
        txt_norm.setText(norm);
    }

    @Override
    public void setPrice(String price) {
        txt_price.setMoneyText(price);
    }

    @Override
    public String getTitle() {
        return txt_name.getText().toString().trim();
    }

    @Override
    public String getNorm() {
        return txt_norm.getText().toString().trim();
    }

    @Override
    public String getPrice() {
        return txt_price.getMoneyText().toString().trim();
    }

    @Override
    public int getNum() {
        // Before the popup creates mAmountView the quantity defaults to 1.
        if (mAmountView != null) {
            return mAmountView.getAmount();
        } else {
            return 1;
        }
    }

    @Override
    public void setNormData(View view) {
        // The view passed in must be a ShoppingSelectView, or this cast throws ClassCastException.
        SelectView = (ShoppingSelectView) view;
    }

    @Override
    public ShoppingSelectView getShoppingView() {
        return SelectView;
    }

    @Override
    public void setPrice_tv(String num) {
        // Does nothing until showPopWindow has bound price_tv.
        if (price_tv != null) {
            price_tv.setText(num);
        }
    }

    @Override
    public void setPic_iv(String url) {
        if (pic_iv != null) {
            ImageUtil.fuz(url, pic_iv, getActivity());
        }
    }

    @Override
    public String getPrice_tv() {
        // Returns an empty string until the popup exists.
        if (price_tv != null) {
            return price_tv.getText().toString().trim();
        } else {
            return "";
        }
    }

    @Override
    public void setCommit_btn(boolean type) {
        if (commit_btn != null) {
            // true means the item can be added: red button with tag 0; false shows the
            // out-of-stock text on the divider colour with tag 1. The tag is what the commit click
            // forwards to addcart.
            if (type) {
                // 有库存，可加入购物车
                commit_btn.setText(R.string.addcart);
                commit_btn.setBackgroundResource(R.color.red);
                commit_btn.setTag(0);
            } else {
                // 库存不足
                commit_btn.setText(R.string.no_stock);
                commit_btn.setBackgroundResource(R.color.divider);
                commit_btn.setTag(1);
            }
        }
    }

    @Override
    public void setCount_comment(String strNum) {
        // For strNum "12" the label reads 评价（12).
        txt_count_comment.setText("评价（" + strNum + ")");
    }

    @Override
    public void setTxtMore(String txt) {
        txt_more.setText(txt);
    }

    @Override
    public EvaluationAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setListHeight() {
        setListViewHeightBasedOnChildren(list_view);
    }

    @Override
    public void setTxtPraise(String txt) {
        txt_praise.setText(txt);
    }

    @Override
    public void setVisibilityPrice(int isVisibility) {
        txt_price.setVisibility(isVisibility);
    }

    @Override
    public void setVisibilityLl_mt(int isVisibility) {
        ll_mt.setVisibility(isVisibility);
    }

    @Override
    public void setTxtMPrice(String txt) {
        mv_price.setMoneyText(txt);

    }

    @Override
    public void setTxtRealPrice(String txt) {
        mv_real_price.setMoneyText(txt);
    }

    @Override
    public void setTxtTimerTitle(String title) {
        txt_timer_title.setText(title);
    }

    @Override
    public void StartTimer(long systemTime, long downTime) {
        // Remaining time is the end time minus the given current time; for downTime 10000 and
        // systemTime 4000 the timer gets 6000. Zero or negative leaves the timer untouched.
        long time = downTime - systemTime;
        if (time > 0) {
            long timetime = time;
            mTextView.setTimes(timetime);
            mTextView.setVisibility(View.VISIBLE);

            // Starting only when idle lets repeated calls update the time without starting the
            // timer twice.
            if (!mTextView.isRun()) {
                mTextView.start();
            }

        }
    }

    @Override
    public void setVisibilityImgIcon(int isVisibility) {
        img_norm_icon.setVisibility(isVisibility);
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    /**
     * One listener serves both the page views and the popup views; rl_amount, ll_select and rl_pro
     * have no case, so their clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_more:
                // 跳评论列表
                mPersenter.commentClick();
                break;
            case R.id.ll_product_norm:
                // A non-empty ProductDetailActivity.TYPE stops the spec popup from opening at all.
                if (ProductDetailActivity.TYPE != null
                        && ProductDetailActivity.TYPE.length() > 0) {
                    // 已设置TYPE时不显示规格选择
                    return;
                }
                // 商品规格是否为空，
                if (mPersenter.isNormNull()) {
                    showPopWindow(v);
                }
                break;
            case R.id.ll_comment:
                // 跳评论列表
                mPersenter.commentClick();
                break;
            case R.id.shopping_list_iv:
                // 跳转购物车界面
                if (mPersenter.isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Cart", "CART");
                    jumpNewActivity(MainActivity.class, bundle);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }

                break;

            case R.id.commit_btn:
                // 登录与否
                if (mPersenter.isLogin()) {
                    // Adding requires a non-empty ProductDetailActivity.normString; otherwise the
                    // normNoNull tip is shown instead.
                    if (ProductDetailActivity.normString != null
                            && ProductDetailActivity.normString.length() > 0) {

                        // 添加到购物车
                        mPersenter.addcart((Integer) commit_btn.getTag());

                    } else {
                        tip(R.string.normNoNull);
                    }
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;

            case R.id.close_iv:

                // 关闭提示窗口
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }

                break;

        }
    }

    /**
     * Both are null until showPopWindow runs, which is why setPic_iv and getNum check them.
     */
    private ImageView pic_iv;
    private AmountView mAmountView;

    /**
     * 显示规格选择弹窗
     *
     * @param parent 弹窗定位所依附的控件
     */
    private void showPopWindow(final View parent) {

        View popView = View.inflate(getActivity(), R.layout.pop_select_norm,
                null);

        // Full-screen and focusable, so the popup covers the page and receives input.
        mPopupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置背景颜色
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        // 获取控件在屏幕中的坐标
        int[] e = new int[2];
        parent.getLocationOnScreen(e);
        final int x = e[0];
        final int y = e[1];

        LinearLayout ll_bg = (LinearLayout) popView.findViewById(R.id.ll_bg);

        // Tapping the popup's background area dismisses it.
        ll_bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        ImageView close_iv = (ImageView) popView.findViewById(R.id.close_iv);
        RelativeLayout rl_pro = (RelativeLayout) popView
                .findViewById(R.id.rl_pro);
        RelativeLayout rl_amount = (RelativeLayout) popView
                .findViewById(R.id.rl_amount);
        LinearLayout ll_select = (LinearLayout) popView
                .findViewById(R.id.ll_select);

        // The popup's views share this fragment's onClick, so their cases live in the same switch.
        close_iv.setOnClickListener(this);
        rl_amount.setOnClickListener(this);
        ll_select.setOnClickListener(this);
        rl_pro.setOnClickListener(this);

        commit_btn = (TextView) popView.findViewById(R.id.commit_btn);

        // Every new popup starts with tag 0, so addcart receives 0 unless setCommit_btn(false)
        // runs afterwards.
        commit_btn.setTag(0);
        commit_btn.setOnClickListener(this);
        // 实付款
        price_tv = (TextView) popView.findViewById(R.id.price_tv);
        // 商品图片

        pic_iv = (ImageView) popView.findViewById(R.id.pic_iv);
        // 商品规格
        SelectView = (ShoppingSelectView) popView.findViewById(R.id.ss_norm);
        SelectView.setOnSelectedListener(this);
        mAmountView = (AmountView) popView.findViewById(R.id.amount_view);
        // 设置库存
        mAmountView.setGoods_storage(50);
        // Only onAmountChange does work: it passes the new amount to the presenter;
        // onAmountChangeShow is ignored.
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {

            @Override
            public void onAmountChangeShow(View view, int amount, String id) {
            }

            @Override
            public void onAmountChange(View view, int amount) {
                // 改变价格

                mPersenter.onChangeCount(amount);
            }
        });

        // Runs after SelectView, the listener and mAmountView are assigned, so the presenter fills
        // the popup that is about to be shown.
        mPersenter.setNormData();

        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y
                + mPopupWindow.getHeight());
        mPopupWindow.showAsDropDown(parent);
    }


    @Override
    public void onSelected(String top, String huawen, String spec) {

        // Passes the three selected values unchanged to the presenter's stock check.
        mPersenter.isStock(top, huawen, spec);


    }


    @Override
    public void setGoods_SKU_code(String SKU_code) {

    }


    @Override
    public void onSuccess() {
        // A successful presenter action closes the host activity.
        getActivity().finish();
    }

    /**
     * Empty, so a presenter request to dismiss the window leaves the popup open.
     */
    @Override
    public void dismissWindow() {

    }

    @Override
    public void onShow(String msg) {
        // Presenter messages are shown through tip.
        tip(msg);
    }

    @Override
    public  void onError() {
    }


    /**
     * This ProductView callback and the ones after it, through the end of the class, have empty
     * bodies, so the presenter's calls to them change nothing on this page.
     */
    @Override
    public void setUrlName(String url, String iconUrl) {
    }

    @Override
    public void setIsCollection(boolean isCheck) {
    }

    @Override
    public PromotionAdapter getAdapterHD() {
        // Returns null, so callers asking for the promotion adapter get no adapter from this
        // fragment.
        return null;
    }

    @Override
    public void setCount(long count) {
    }


    @Override
    public void setVisibilityHD(int hd, int hdIcon) {
    }

    @Override
    public void setTxtbzq(String msg) {
    }

    @Override
    public void setTxtcoupon(String des, String str) {
    }


    @Override
    public void setVisibilityCoupont(int isCoupon) {
    }


    @Override
    public void setTitelLeftIcon(boolean isHideIcon) {
    }

    @Override
    public void setTxt_usage(String msg) {
    }

    @Override
    public void setTxt_indications(String msg) {
    }

    @Override
    public void setTxt_licensenumber(String msg) {
    }

    @Override
    public void setTxt_enterprise(String msg) {
    }

    @Override
    public void setVisibilityUsage(int isVisi) {
    }

    @Override
    public void setVisibilityIndications(int isVisi) {
    }


    @Override
    public void setVisibilityLines(int isVisi) {
    }


    @Override
    public void setTxtfw(String msg) {
    }

    @Override
    public void setVisibilityDoctor(int isVisi) {
    }


    @Override
    public void setSkuContent(String sku) {
    }

    @Override
    public void setTxthd(String msg) {
    }

    @Override
    public void setTxtNumber(String msg) {
    }

    @Override
    public void setTxt_summary(String msg) {
    }

    @Override
    public void setVisibilitySummary(int isVisi) {
    }

    @Override
    public void setVisibilityTv_company(int isVisi) {
    }

    @Override
    public void setTv_company(String msg) {
    }

    @Override
    public void setLl_companyVisibility(int isVisi) {
    }


    @Override
    public void setVisibilityTv_rx(int isVisi) {
    }

    @Override
    public void setTv_rx(String msg) {
    }

    @Override
    public void setLl_disVisibility(int isVisi) {
    }


}
