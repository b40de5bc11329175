/*
 * A product detail page that acts as the ProductView for a ProductPersenterImpl: after its views
 * are bound, the presenter is created and init() is called, and the presenter then pushes data
 * back in through the setters and reads the user's choices through the getters. It shows an image
 * carousel with page dots, prices, promotions, comments, coupons, spec and stock selection,
 * countdowns and an HTML detail panel. Clicks go through one onClick switch, which either calls
 * the presenter, redirects to login, or opens one of three popups that all share the mPopupWindow
 * field. A single-thread scheduler advances the carousel every 3 seconds through a main-thread
 * Handler, and both that scheduler and the DownTimer are stopped in onDestroy. Several callbacks
 * write public fields of the host ProductDetailActivity, so the fragment must be attached to that
 * activity.
 */
package com.ixbefen.kangxu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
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
import com.ixbefen.kangxu.activity.products.SearchProductActivity;
import com.ixbefen.kangxu.adapter.CouponsProductAdapter;
import com.ixbefen.kangxu.adapter.EvaluationAdapter;
import com.ixbefen.kangxu.adapter.PromotionAdapter;
import com.ixbefen.kangxu.adapter.home.ViewPageAdapter;
import com.ixbefen.kangxu.base.BaseFragment;
import com.ixbefen.kangxu.callback.FragmentCallBack;
import com.ixbefen.kangxu.persenter.ProductPersenterImpl;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.view.product.ProductView;
import com.ixbefen.kangxu.widget.AmountView;
import com.ixbefen.kangxu.widget.MoneyView;
import com.ixbefen.kangxu.widget.MyScrollview;
import com.ixbefen.kangxu.widget.ShoppingSelectView;
import com.ixbefen.kangxu.widget.SlideDetailsLayout;
import com.ixbefen.kangxu.widget.TimerTextView;
import com.ixbefen.kangxu.widget.downtimer.DownTimer;
import com.ixbefen.kangxu.widget.downtimer.EndCallback;
import com.ixbefen.kangxu.widget.downtimer.TimerUtils;
import com.ixbefen.kangxu.widget.shoppingselect.OnSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ProductJDFragment extends BaseFragment implements ViewPager.OnPageChangeListener, ProductView, View.OnClickListener, OnSelectedListener, SlideDetailsLayout.OnSlideDetailsListener, EndCallback {

    /**
     * Static, so a single map is shared by every instance and outlives any one fragment.
     */
    public static Map<String, List<String>> idNorm = new HashMap<>();

    /**
     * Index of the dot in ll_point_container that is currently marked selected; onPageSelected
     * clears it before it marks the new one, and initViewPage resets it to 0.
     */
    private int previousSelectedPosition = 0;
    private ViewPager viewPager;
    private ArrayList<ImageView> imageViewList;
    /**
     * Rebuilt on each initViewPage; the Handler reads its count to decide when the carousel wraps
     * back to the first image.
     */
    private ViewPageAdapter adpter;
    /**
     * The coupon, spec and detail popups all use this one field, and each show replaces it, so
     * dismissWindow and the close handlers act on whichever popup was opened last.
     */
    private PopupWindow mPopupWindow;

    // setting the scheduled executor service
    private ScheduledExecutorService scheduledExecutorService;
    // The flash-sale countdown shown, stopped when replaced or when the page closes.
    private DownTimer downTimer;
    /**
     * price_tv and pic_iv are assigned only in showPopWindow, so they stay null until the spec
     * popup is first opened; their setters check for null for that reason.
     */
    private TextView price_tv, txt_name, txt_norm, txt_praise, txt_hd, txt_bzq, txt_fw, txt_dmx, txt_coupon, txt_coupon_d;
    /**
     * commit_btn also belongs to the spec popup; its tag is 0 when the product is in stock and 1
     * when it is not, and onClick passes that tag to addcart.
     */
    private TextView txt_count_comment, txt_more, commit_btn,
            txt_summary, tv_indications, tv_usage, tv_lines, tv_enterprise, tv_licensenumber;
    private MoneyView txt_price,mv_price,mv_real_price;
    private LinearLayout ll_point_container, ll_product_norm, ll_comment, ll_mt;
    private LinearLayout ll_indications, ll_usage, ll_enterprise, ll_licensenumber;

    private EvaluationAdapter adapter;
    private PromotionAdapter adapterHd;
    private ProductPersenterImpl mPersenter;
    private ShoppingSelectView SelectView;
    private ImageView img_norm_icon, shopping_list_iv, pic_iv, img_collect;
    private LinearLayout ll_pull_up, ll_dis, ll_coupons, ll_company;
    private SlideDetailsLayout sv_switch;
    private ListView list_view, list_hd;
    private MyScrollview sl_product;
    private float mCurPosY;
    private float mCurPosX;
    private float mPosY;
    private float mPosX;
    private WebView web_view;
    private TextView txt_number;
    /**
     * Public countdown view; StartTimer loads the remaining time into it and starts it.
     */
    public TimerTextView mTextView;
    private TextView txt_timer_title, tv_company, tv_rx;
    /**
     * Null until the spec popup opens, and getNum falls back to 1 while it is null.
     */
    private AmountView mAmountView;

    /**
     * Assigned by a direct cast in onAttach, so attaching to any other activity throws
     * ClassCastException; many view callbacks below write its public fields.
     */
    public ProductDetailActivity activity;
    /**
     * Set only when the host implements FragmentCallBack and cleared in onDetach, so it may be
     * null at any time.
     */
    private FragmentCallBack mFragmentCallBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ProductDetailActivity) context;
        if (context instanceof FragmentCallBack) {
            // This check does not protect the cast above: a host that is not a
            // ProductDetailActivity has already failed before this line runs.
            mFragmentCallBack = (FragmentCallBack) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mFragmentCallBack = null;
    }

    /**
     * Creates a ProductFragment and stores the given id in its arguments under the key "SKUID".
     */
    public static ProductFragment newInstance(String skuid) {
        ProductFragment sf = new ProductFragment();
        Bundle args = new Bundle();
        args.putSerializable("SKUID", skuid);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onSuccess() {
        // The presenter reports success by closing the host activity.
        getActivity().finish();
    }

    @Override
    public void onShow(String msg) {
        tip(msg);
    }

    @Override
    public void setSkuContent(String content) {
        // Removes empty style attributes, then adds an inline style to every img tag so images
        // shrink to the WebView width; for example, <img src=a> becomes <img
        // style='max-width:100%;height:auto;' src=a>.
        content=content.replace("style=\"\"", " ");
        content = content.replace("<img", "<img style='max-width:100%;height:auto;'");//得到带样式的html
        // The base URL is null, so only absolute image and link URLs in the HTML can be loaded.
        web_view.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    @Override
    public void onError() {
    }




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The third argument is false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_product_jd, container,false);

        // Views must be bound before the presenter is created and init() runs, because most
        // setters below use these fields without null checks.
        initViews(view);

        // Requires arguments to have been set; a null getArguments() would throw here.
        String spuid = getArguments().getString("spuid");

        mPersenter = new ProductPersenterImpl(getActivity(), this);

        mv_price= (MoneyView) view.findViewById(R.id.mv_price);
        mv_real_price= (MoneyView) view.findViewById(R.id.mv_real_price);
        // The strike-through flag is ORed into the existing paint flags, so other flags such as
        // anti-aliasing are kept and the original price appears crossed out.
        mv_price.getPaint().setFlags(mv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTextView = (TimerTextView) view.findViewById(R.id.txt_timer);
        txt_timer_title = (TextView) view.findViewById(R.id.txt_timer_title);

        img_collect= (ImageView)view.findViewById(R.id.img_collect);
        img_collect.setOnClickListener(this);
        // Starts the first load. onEnd calls init() again, so a finished countdown reloads the
        // whole page.
        mPersenter.init();

        return view;
    }

    /**
     * Runs on the scheduler thread, where views cannot be touched, so it only posts an empty
     * message; the Handler does the page change on the thread that created it.
     */
    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            synchronized (viewPager) {
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Wraps to the first image after the last one; for example, with 4 images, item 3
            // gives 3 + 1 == 4, so the pager jumps back to 0.
            if (viewPager.getCurrentItem() + 1 == adpter.getCount())
                viewPager.setCurrentItem(0);
            else
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }

    };

    private void initViews(View v) {


        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        // Keeps the page dots in step with swipes as well as with the automatic slideshow.
        viewPager.setOnPageChangeListener(this);
        ll_point_container = (LinearLayout) v.findViewById(R.id.ll_point_container);

        // Starts empty and is replaced on each initDate call.
        imageViewList = new ArrayList<>();

        txt_more = (TextView) v.findViewById(R.id.txt_more);
        txt_more.setOnClickListener(this);

        txt_norm = (TextView) v.findViewById(R.id.txt_norm);
        txt_count_comment = (TextView) v.findViewById(R.id.txt_count_comment);
        txt_name = (TextView) v.findViewById(R.id.txt_name);
        txt_price = (MoneyView) v.findViewById(R.id.txt_price);
        list_view = (ListView) v.findViewById(R.id.list_view);

        adapter = new EvaluationAdapter(getActivity());
        list_view.setAdapter(adapter);
        // Not focusable, so the list nested in the scroll view does not take focus and make the
        // page jump when it fills.
        list_view.setFocusable(false);

        //    act_product_norm
        ll_product_norm = (LinearLayout) v.findViewById(R.id.ll_product_norm);
        ll_product_norm.setOnClickListener(this);
         /*act_comment*/
        ll_comment = (LinearLayout) v.findViewById(R.id.ll_comment);
        ll_comment.setOnClickListener(this);

        //  /*实现$('.shopping_list').click*/
        shopping_list_iv = (ImageView) v.findViewById(R.id.shopping_list_iv);
        shopping_list_iv.setOnClickListener(this);

        img_norm_icon = (ImageView) v.findViewById(R.id.img_norm_icon);


        sl_product = (MyScrollview) v.findViewById(R.id.sl_product);
        sl_product.setOnScrollChangedListener(new MyScrollview.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                int scrollY = sl_product.getScrollY();
                int height = sl_product.getHeight();
                int scrollViewMeasuredHeight = sl_product.getPaddingTop() + sl_product.getPaddingBottom();
                int childHeight = sl_product.getChildAt(0).getHeight();


            }
        });
        /*act_mt_butt*/
        ll_mt = (LinearLayout) v.findViewById(R.id.ll_mt);
        /*p产品好评率*/
        txt_praise = (TextView) v.findViewById(R.id.txt_praise);
        /*SlideDetailsLayout*/
        sv_switch = (SlideDetailsLayout) v.findViewById(R.id.sv_switch);
        // Opening or closing the detail panel calls onStatucChanged.
        sv_switch.setOnSlideDetailsListener(this);
        web_view = (WebView) v.findViewById(R.id.web_view);
        /*ll_pull_up*/
        ll_pull_up = (LinearLayout) v.findViewById(R.id.ll_pull_up);
        ll_pull_up.setOnClickListener(this);
        /*已售*/
        txt_number = (TextView) v.findViewById(R.id.txt_number);
        /*促销*/
        txt_hd = (TextView) v.findViewById(R.id.txt_hd);
        /*保质期*/
        txt_bzq = (TextView) v.findViewById(R.id.txt_bzq);
        /*服务*/
        txt_fw = (TextView) v.findViewById(R.id.txt_fw);
        /*贷买免息*/
        txt_dmx = (TextView) v.findViewById(R.id.txt_dmx);
        /*list_hd*/
        list_hd = (ListView) v.findViewById(R.id.list_hd);
        // The presenter reaches this adapter through getAdapterHD to fill in the promotions.
        adapterHd = new PromotionAdapter(getActivity());
        list_hd.setAdapter(adapterHd);
        /*优惠券ll_coupons*/
        ll_coupons = (LinearLayout) v.findViewById(R.id.ll_coupons);
        txt_coupon = (TextView) v.findViewById(R.id.txt_coupon);
        txt_coupon_d = (TextView) v.findViewById(R.id.txt_coupon_d);
        // The coupon row opens the coupon popup via onClick.
        ll_coupons.setOnClickListener(this);

        /*拼团深度的介绍*/
        txt_summary = (TextView) v.findViewById(R.id.txt_summary);
        tv_indications = (TextView) v.findViewById(R.id.tv_indications);
        tv_usage = (TextView) v.findViewById(R.id.tv_usage);

        // The Row containers are separate from their text views so the presenter can hide a whole
        // row through setVisibilityIndications and setVisibilityUsage.
        ll_indications = (LinearLayout) v.findViewById(R.id.ll_indications);
        ll_usage = (LinearLayout) v.findViewById(R.id.ll_usage);

        tv_lines = (TextView) v.findViewById(R.id.tv_lines);
        tv_enterprise = (TextView) v.findViewById(R.id.tv_enterprise);
        tv_licensenumber = (TextView) v.findViewById(R.id.tv_licensenumber);
        ll_enterprise = (LinearLayout) v.findViewById(R.id.ll_enterprise);
        ll_licensenumber = (LinearLayout) v.findViewById(R.id.ll_licensenumber);
        // Tapping either the enterprise row or the licence row opens the same detail popup.
        ll_enterprise.setOnClickListener(this);
        ll_licensenumber.setOnClickListener(this);


        //医保  ll_dis
        ll_dis = (LinearLayout) v.findViewById(R.id.ll_dis);
        // Tapping this row also opens the detail popup.
        ll_dis.setOnClickListener(this);

        ll_company = (LinearLayout) v.findViewById(R.id.ll_company);
        tv_company = (TextView) v.findViewById(R.id.tv_company);
        tv_rx = (TextView) v.findViewById(R.id.tv_rx);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onStatucChanged(SlideDetailsLayout.Status status) {
        // While the detail panel is open, the host's pager cannot scroll and its tab strip is
        // replaced by the detail title; closing the panel reverses both changes.
        if (status == SlideDetailsLayout.Status.OPEN) {
            activity.viewPager.setNoScroll(true);
            activity.txt_detail.setVisibility(View.VISIBLE);
            activity.tabStrip.setVisibility(View.GONE);
        } else {
            activity.viewPager.setNoScroll(false);
            activity.txt_detail.setVisibility(View.GONE);
            activity.tabStrip.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onEnd() {
        //计数结束
        mPersenter.init();
    }

    @Override
    public void onPageSelected(int position) {
        System.out.println("onPageSelected: " + position);
        // The modulo keeps the dot index inside the image count; for example, with 3 images,
        // position 4 maps to dot 1.
        int realSelectItemPosition = position % imageViewList.size();

        // The old dot is cleared before the new one is set, so exactly one dot stays selected.
        ll_point_container.getChildAt(previousSelectedPosition).setSelected(false);

        ll_point_container.getChildAt(realSelectItemPosition).setSelected(true);

        previousSelectedPosition = realSelectItemPosition;
    }

    boolean isRunning = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        if (scheduledExecutorService != null) {
            // shutdown stops further slideshow ticks, so no message reaches the Handler after the
            // views are gone.
            scheduledExecutorService.shutdown();
        }
        if (downTimer != null) {
            // Stops the countdown so it does not keep running or call back after the page closes.
            downTimer.cancel();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void initDate(String[] strs) {
        // An empty array keeps the current carousel and dots; it also avoids getChildAt(0)
        // returning null in initViewPage.
        if (strs.length == 0) {
            return;
        }

        // A fresh list and a cleared dot row mean repeated calls replace the images instead of
        // adding to them.
        imageViewList = new ArrayList<>();
        ll_point_container.removeAllViews();
        for (int i = 0; i < strs.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            // The tag stores the image's index in the array.
            imageView.setTag(i);
            ImageUtil.fuz(strs[i], imageView, getActivity());

            imageViewList.add(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            View pointView = new View(getActivity());

            pointView.setBackgroundResource(R.drawable.selector_bg_point);

            // The sizes are raw pixels, not dp. Each dot is 15 px with a 10 px gap before every
            // dot except the first, so 3 dots take 15*3 + 10*2 = 65 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);

            if (i != 0) {
                params.leftMargin = 10;
            }
            pointView.setSelected(false);
            ll_point_container.addView(pointView, params);
        }

        // Always starts on the first image and resets the dot selection.
        initViewPage(0);

    }

    @Override
    public void initViewPage(int line) {
        //设置默认选中
        ll_point_container.getChildAt(0).setSelected(true);
        previousSelectedPosition = 0;
        adpter = new ViewPageAdapter(imageViewList);
        // The count equals the number of images, so the pager itself does not loop; wrapping
        // happens only in the Handler.
        adpter.setCount(imageViewList.size());
        viewPager.setAdapter(adpter);
        viewPager.setCurrentItem(line);

        // Restarts the slideshow timer, so the first automatic change comes 1 second after new
        // images arrive.
        startPlay();

    }

    private void startPlay() {
        // The old scheduler is shut down first, so repeated calls do not stack timers that would
        // flip pages more often than every 3 seconds.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 每3秒钟切换一次图片显示
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1,
                3, TimeUnit.SECONDS);
    }

    @Override
    public void setTitel(String string) {
        // Concatenating with "" makes a null title show as the text "null" instead of throwing.
        txt_name.setText("" + string);
    }

    @Override
    public void setTitelLeftIcon(boolean boo) {
        if (boo) {

            // Must run after setTitel because it reads the current title. The first of the two
            // leading spaces is covered by the image span and the second separates the icon from
            // the text.
            SpannableString spannableString = new SpannableString("  " + txt_name.getText().toString());
            Drawable drawable = getResources().getDrawable(R.drawable.ic_zy);
            // Scales the icon to a fixed 230 by 115 pixels, whatever the screen density.
            drawable = zoomDrawable(drawable,230,115);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // The span covers only character 0, the first added space, so the title text itself is
            // not replaced.
            spannableString.setSpan(imgSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            txt_name.setText(spannableString);
        }
    }

    /**
     * 缩放图片
     */
    private Drawable zoomDrawable(Drawable drawable, int w, int h) {

        // Scales using the drawable's intrinsic size, so it needs a drawable with a positive
        // intrinsic width and height.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap oldbmp = drawableToBitmap(drawable);//把Drawable转换成Bitmap
        Matrix matrix = new Matrix();   //创建操作图片用的matrix对象
        // The float cast avoids integer division; for example, a 460 px wide icon scaled to 230
        // gives sx = 0.5, where int division would give 0 and an empty bitmap.
        float sx = ((float) w / width);   //计算缩放率，新尺寸除原始尺寸
        float sy=((float)h/height);
        matrix.postScale(sx, sy); //缩放图片动作
        // Copies the whole source bitmap through the scaling matrix, with filtering on to smooth
        // the resized pixels.
        Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);
        return (Drawable) new BitmapDrawable(null, newbmp);
    }

    /**
     * Drawable转换成Bitmap
     *
     * @param drawable
     * @return
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables without an intrinsic size return -1 here, which makes Bitmap.createBitmap
        // throw IllegalArgumentException.
        int width = drawable.getIntrinsicWidth();   //获取drawable的宽
        int height = drawable.getIntrinsicHeight(); //获取drawable的高
        // Translucent drawables need the alpha channel of ARGB_8888; opaque ones use RGB_565,
        // which takes half the memory per pixel.
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565
        );  //创建对应的bitmap
        Canvas canvas = new Canvas(bitmap); //创建对应bitmap的画布
        // The bounds must cover the whole canvas before drawing, or the drawable would draw at its
        // old bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);    //把drawable内容画到画布中
        return bitmap;
    }

    @Override
    public void setNorm(String norm) {
        // Trims surrounding whitespace; a null norm throws NullPointerException.
        txt_norm.setText(norm.trim());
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
        // Reads back what setPrice wrote, trimmed, so the presenter can reuse the shown price.
        return txt_price.getMoneyText().toString().trim();
    }

    @Override
    public int getNum() {
        // Before the spec popup has created mAmountView, the quantity defaults to 1.
        if (mAmountView != null)
            return mAmountView.getAmount();
        else
            return 1;
    }

    /*normData*/


    @Override
    public void setNormData(View view) {
        // The presenter can supply its own selection view here; showPopWindow later replaces it
        // with the popup's ss_norm view.
        SelectView = (ShoppingSelectView) view;

    }

    @Override
    public ShoppingSelectView getShoppingView() {
        return SelectView;
    }

    @Override
    public void setPrice_tv(String str) {
        // Has no effect until the spec popup has bound price_tv.
        if (price_tv != null)
            price_tv.setText(str);
    }

    @Override
    public void setPic_iv(String str) {
        if (pic_iv != null) {
            ImageUtil.fuz(str, pic_iv, getActivity());
        }
    }

    @Override
    public String getPrice_tv() {
        if (price_tv != null) {
            return price_tv.getText().toString().trim();
        }
        // Returns an empty string, not null, when the spec popup has not been opened.
        return "";
    }

    @Override
    public void setCommit_btn(boolean kc) {
        // The tag set here is what the commit_btn click passes to addcart: 0 for in stock with the
        // add-to-cart label, 1 for out of stock with the grey no-stock label.
        if (commit_btn != null) {
            if (kc) {
                commit_btn.setText(R.string.addcart);
                commit_btn.setBackgroundResource(R.color.red);
                commit_btn.setTag(0);
            } else {
                commit_btn.setText(R.string.no_stock);
                commit_btn.setBackgroundResource(R.color.divider);
                commit_btn.setTag(1);
            }
        }
    }

    @Override
    public void setCount_comment(String str) {
        // For example, "12" is shown as 评价（12).
        txt_count_comment.setText("评价（" + str + ")");
    }

    @Override
    public void setTxtMore(String str) {
        txt_more.setText(str);
    }

    @Override
    public EvaluationAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setListHeight() {
        // Uses the inherited helper on list_view after the presenter has filled the comment
        // adapter.
        setListViewHeightBasedOnChildren(list_view);
    }

    @Override
    public void setTxtPraise(String str) {
        txt_praise.setText(str);
    }

    @Override
    public void setVisibilityPrice(int vi) {
        txt_price.setVisibility(vi);
    }

    @Override
    public void setVisibilityImgIcon(int vi) {
    }

    @Override
    public void setVisibilityLl_mt(int vi) {
        ll_mt.setVisibility(vi);
    }

    @Override
    public void setTxtMPrice(String str) {
        // mv_price is the struck-through original price, next to mv_real_price.
        mv_price.setMoneyText(str);
    }

    @Override
    public void setTxtRealPrice(String str) {
        mv_real_price.setMoneyText(str);
    }

    @Override
    public void setTxtTimerTitle(String str) {
        txt_timer_title.setText(str);
    }

    @Override
    public void StartTimer(long count, long sy) {

        // Remaining time is sy minus count; for example, sy 5000 and count 2000 give 3000. A
        // result of zero or less leaves the timer view as it was.
        long s = sy-count;
        if(s>0){
            mTextView.setTimes(sy-count);
            mTextView.setVisibility(View.VISIBLE);
            // Starts the timer only if it is not already running, so repeated calls update the
            // time without starting it twice.
            if(!mTextView.isRun()){
                mTextView.start();
            }
        }
    }

    @Override
    public void setIsCollection(boolean s) {
        // s true means the item is collected: both collect icons show the filled state and the
        // label reads 已收藏. The host presenter's isCollection is set to the opposite of s.
        if(s){
            activity.img_collection.setImageResource(R.mipmap.ic_c_s);
            activity.setTxtCollection("已收藏");
            activity.mPersenter.isCollection=false;
            img_collect.setImageResource(R.mipmap.ic_shouc);
        }else{
            activity.img_collection.setImageResource(R.mipmap.ic_c_n);
            activity.setTxtCollection("收藏");
            activity.mPersenter.isCollection=true;
            img_collect.setImageResource(R.mipmap.ic_shouc_n);
        }
    }

    @Override
    public void finish() {
        // Opens the search page before closing the host activity.
        jumpNewActivity(SearchProductActivity.class);
        getActivity().finish();
    }

    @Override
    public void setTxtNumber(String str) {
        txt_number.setText(str);
    }

    @Override
    public void setTxthd(String str) {
        txt_hd.setText(str);
    }

    @Override
    public void setTxtbzq(String str) {
        txt_bzq.setText(str);
    }

    @Override
    public void setTxtfw(String str) {
        txt_fw.setText(str);
    }

    //setCount
    @Override
    public void setCount(long time) {
        // The countdown shown before stops; the new one replaces it.
        if (downTimer != null) {
            // Cancelling first ensures only one countdown drives txt_dmx at a time.
            downTimer.cancel();
        }
        // The timer is built with the day-and-clock format shown, white 34-size text and 10/20
        // padding, and renders into txt_dmx.
        downTimer = TimerUtils.getTimer(0,
                getActivity(),
                time, "dd天HH:mm:ss", R.drawable.timer_shape)
                .setTimerPadding(10, 20, 10, 20)
                .setTimerTextColor(Color.WHITE)
                .setTimerTextSize(34)
                .setTimerGapColor(getResources().getColor(R.color.fensef2))
                .setOnClick(this)
                .setTextView(txt_dmx);
        downTimer.getmDateTv();
    }

    @Override
    public void dismissWindow() {
        // Dismisses whichever popup was opened last; it does nothing if no popup has been opened.
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
    }

    @Override
    public void setVisibilityCoupont(int vi) {
        ll_coupons.setVisibility(vi);
    }

    @Override
    public void setTxtcoupon(String str, String str2) {


        // An empty string hides that line of the coupon summary; a null argument throws
        // NullPointerException, so callers pass "" for none.
        if (str.length() > 0) {
            txt_coupon.setVisibility(View.VISIBLE);
            txt_coupon.setText(str);
        } else {
            txt_coupon.setVisibility(View.GONE);
        }

        if (str2.length() > 0) {
            txt_coupon_d.setVisibility(View.VISIBLE);
            txt_coupon_d.setText(str2);
        } else {
            txt_coupon_d.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTxt_summary(String str) {
        // A null summary is shown as empty text instead of throwing.
        if (str != null) {
            txt_summary.setText(str);
        } else {
            txt_summary.setText("");
        }
    }

    @Override
    public void setVisibilitySummary(int vi) {
        txt_summary.setVisibility(vi);
    }

    @Override
    public void setTxt_usage(String str) {
        tv_usage.setText(str);
    }

    @Override
    public void setTxt_indications(String str) {
        tv_indications.setText(str);
    }

    @Override
    public void setVisibilityIndications(int vi) {
        ll_indications.setVisibility(vi);
    }

    @Override
    public void setVisibilityUsage(int vi) {
        ll_usage.setVisibility(vi);
    }

    @Override
    public void setVisibilityLines(int vi) {
        tv_lines.setVisibility(vi);
    }

    @Override
    public void setTxt_enterprise(String str) {
        tv_enterprise.setText(str);
    }

    @Override
    public void setTxt_licensenumber(String str) {
        tv_licensenumber.setText(str);
    }

    @Override
    public void setUrlName(String url, String name) {

        // Shop details are stored on the host activity's presenter, not on this fragment's
        // presenter.
        activity.mPersenter.setShopUrl(url);
        activity.mPersenter.setShopName(name);

    }

    @Override
    public void setGoods_SKU_code(String goods_SKU_code) {
        // The SKU code is kept on the host activity.
        activity.setSkucode(goods_SKU_code);
    }

    @Override
    public PromotionAdapter getAdapterHD() {
        return adapterHd;
    }

    @Override
    public void setVisibilityHD(int txt_v, int list_v) {
        // The promotion label and the promotion list have separate visibilities, so either can be
        // shown alone.
        txt_hd.setVisibility(txt_v);
        list_hd.setVisibility(list_v);
    }

    @Override
    public void setLl_disVisibility(int i) {
        ll_dis.setVisibility(i);
    }

    @Override
    public void setLl_companyVisibility(int i) {
        ll_company.setVisibility(i);
    }

    @Override
    public void setTv_company(String str) {
        tv_company.setText(str);
    }

    @Override
    public void setVisibilityTv_company(int i) {
        tv_company.setVisibility(i);
    }

    @Override
    public void setTv_rx(String str) {
        tv_rx.setText(str);
    }

    @Override
    public void setVisibilityTv_rx(int i) {
        tv_rx.setVisibility(i);
    }

    @Override
    public void setVisibilityDoctor(int vi) {
        // This toggles a view that belongs to the host activity.
        activity.ll_a_doctor.setVisibility(vi);
    }

    @Override
    public void onClick(View view) {
        // Also handles ids inside the spec popup, such as close_iv and commit_btn, because
        // showPopWindow registers this fragment as their listener. Clicks on rl_amount, ll_select
        // and rl_pro match no case and are ignored.
        switch (view.getId()) {
            case R.id.ll_product_norm:
                // When the activity's static TYPE is non-empty, tapping the spec row does nothing;
                // otherwise the popup opens only when isNormNull() returns true.
                if (ProductDetailActivity.TYPE != null && ProductDetailActivity.TYPE.length() > 0) {

                } else {
                    if (mPersenter.isNormNull()) {
                        showPopWindow(view);
                    }
                }
                break;
            case R.id.img_collect:
                if(mPersenter.isLogin()){
                    // Only logged-in users can toggle the collection; others are sent to login.
                    mPersenter.loadColletion();
                }else{
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.close_iv:
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
                break;
            case R.id.txt_more:
                mPersenter.commentClick();
                break;
            case R.id.commit_btn:

                if (mPersenter.isLogin()) {
                    // Adding to the cart requires a non-empty static normString on the activity;
                    // the return leaves onClick without calling the presenter.
                    if (ProductDetailActivity.normString == null || ProductDetailActivity.normString.length() <= 0) {
                        tip(R.string.normNoNull);
                        return;
                    }
                    // The tag is unboxed from the Integer set by showPopWindow or setCommit_btn,
                    // so it is always 0 or 1 here.
                    mPersenter.addcart((int) commit_btn.getTag());
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_comment:
                mPersenter.commentClick();
                break;
            case R.id.shopping_list_iv:
                if (mPersenter.isLogin()) {
                    Bundle bundle = new Bundle();
                    // The "Cart" extra asks MainActivity to open on the cart.
                    bundle.putString("Cart", "CART");
                    jumpNewActivity(MainActivity.class, bundle);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_pull_up:
                // Opens the detail panel, which in turn fires onStatucChanged.
                sv_switch.smoothOpen(true);
                break;
            case R.id.ll_coupons:
                showCouponWindow(ll_coupons);
                break;
            case R.id.ll_dis:
                // The three rows in this and the next two cases open the same detail popup.
                showPopWindowDetail(view);
                break;
            case R.id.ll_enterprise:
                showPopWindowDetail(view);
                break;
            case R.id.ll_licensenumber:
                showPopWindowDetail(view);
                break;
        }
    }

    private void showCouponWindow(View parent) {
        // Inflated with a null root, so the popup's size comes from the constructor below, not
        // from the layout.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_select_coupon, null);
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        // Full-screen and focusable, so touches and the back key go to the popup instead of the
        // page underneath.
        mPopupWindow = new PopupWindow(contentView, width, height, true);
        // A non-null background lets touches outside the content and the back key dismiss the
        // popup on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        ((LinearLayout) contentView.findViewById(R.id.ll_bg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dimmed background area closes the popup.
                mPopupWindow.dismiss();
            }
        });


        ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        CouponsProductAdapter adapter = new CouponsProductAdapter(getActivity());
        // The adapter receives the presenter as well as the list, so coupon rows can call back
        // into it.
        adapter.SetData(mPersenter.getCouponListData(), mPersenter);
        listView.setAdapter(adapter);


        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y + +mPopupWindow.getHeight());

        mPopupWindow.showAsDropDown(parent);
    }

    private void showPopWindow(View parent) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_select_norm, null);
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        mPopupWindow = new PopupWindow(contentView, width, height, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];


        ((LinearLayout) contentView.findViewById(R.id.ll_bg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });


        ImageView close_iv = (ImageView) contentView.findViewById(R.id.close_iv);
        RelativeLayout rl_pro = (RelativeLayout) contentView.findViewById(R.id.rl_pro);
        RelativeLayout rl_amount = (RelativeLayout) contentView.findViewById(R.id.rl_amount);
        LinearLayout ll_select = (LinearLayout) contentView.findViewById(R.id.ll_select);
        close_iv.setOnClickListener(this);
        rl_amount.setOnClickListener(this);
        ll_select.setOnClickListener(this);
        rl_pro.setOnClickListener(this);
        // Rebinds commit_btn to this popup's button. The tag defaults to 0, so the button counts
        // as in stock until setCommit_btn says otherwise.
        commit_btn = (TextView) contentView.findViewById(R.id.commit_btn);
        commit_btn.setTag(0);
        commit_btn.setOnClickListener(this);
        price_tv = (TextView) contentView.findViewById(R.id.price_tv);
        pic_iv = (ImageView) contentView.findViewById(R.id.pic_iv);
        SelectView = (ShoppingSelectView) contentView.findViewById(R.id.ss_norm);
        // Each option chosen in the popup goes to onSelected, which asks the presenter for that
        // option's stock.
        SelectView.setOnSelectedListener(this);

        mAmountView = (AmountView) contentView.findViewById(R.id.amount_view);

        // Gives the amount widget a storage value of 50, then starts it at the presenter's current
        // count.
        mAmountView.setGoods_storage(50);
        mAmountView.setAmount(mPersenter.getGoods_count());
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                // Every quantity change is forwarded to the presenter.
                mPersenter.onChangeCount(amount);
            }

            @Override
            public void onAmountChangeShow(View view, int amount,String i) {

            }
        });

        // Runs only after commit_btn, price_tv, pic_iv, SelectView and mAmountView are bound, so
        // presenter callbacks that write them find non-null views.
        mPersenter.setNormData();
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y + +mPopupWindow.getHeight());

        mPopupWindow.showAsDropDown(parent);


    }

    //下来查看详情
    private void showPopWindowDetail(View parent) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_product_detail, null);
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        mPopupWindow = new PopupWindow(contentView, width, height, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        ((LinearLayout) contentView.findViewById(R.id.ll_bg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        Button btn_close = (Button) contentView.findViewById(R.id.cancel_pop);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        ((TextView) contentView.findViewById(R.id.tv_pop_druguse)).setText(mPersenter.getDetailStr(1));
        ((TextView) contentView.findViewById(R.id.tv_pop_indications)).setText(mPersenter.getDetailStr(0));
        ((TextView) contentView.findViewById(R.id.tv_pop_enterprise)).setText(mPersenter.getDetailStr(2));
        ((TextView) contentView.findViewById(R.id.tv_pop_licensenumber)).setText(mPersenter.getDetailStr(3));
        // getDetailStr index 0 fills the indications field, 1 the usage field, 2 the enterprise
        // field and 3 the licence number field.
        LinearLayout ll_all = (LinearLayout) contentView.findViewById(R.id.ll_all);


        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y + +mPopupWindow.getHeight());

        mPopupWindow.showAsDropDown(parent);

        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the measured height is the full
        // content height once the text is set.
        ll_all.measure(0,0);
        int mHeight = ll_all.getMeasuredHeight();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_all.getLayoutParams();
        // Caps the content at 1000 px; for example, a measured height of 1400 becomes 1000, while
        // 800 keeps its layout height.
        if(mHeight>1000){
            lp.height = 1000;
            ll_all.setLayoutParams(lp);
        }




    }

    @Override
    public void onSelected(String key, String value, String check) {
        // Passes the chosen spec key, value and check string to the presenter's stock check.
        mPersenter.isStock(key, value, check);
    }
}
