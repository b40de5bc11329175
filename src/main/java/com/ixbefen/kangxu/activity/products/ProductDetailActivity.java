/*
 * Shows one product's detail screen: a tab strip over a pager of fragments built from the
 * product's spuid, and a bottom bar for calling the store, collecting, adding to cart, buying,
 * consulting a doctor and opening the cart or shop page. Work is split with
 * ProductAtPersenterImpl: clicks call the presenter, which reads spuid, skuid and count back
 * through the getters and pushes results into the setters and callbacks such as onPhone and
 * setCartClick. The spuid/skuid pair lives in static fields shared by every instance, so onCreate
 * copies the Intent values in, onPause saves them and onResume writes them back before reloading
 * cart data. A share sheet sends the info fields to WeChat, QQ/Qzone or Weibo through their SDKs,
 * and QQ and Weibo results return through onActivityResult and onResponse.
 */
package com.ixbefen.kangxu.activity.products;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.UiThread;

import com.example.consult.model.DrugSkuListModel;
import com.example.consult.model.DrugsBase;
import com.ixbefen.kangxu.MainActivity;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.account.MyCollectionActivity;
import com.ixbefen.kangxu.activity.account.MyHistoryActivity;
import com.ixbefen.kangxu.activity.account.ShoppingcartActivity;
import com.ixbefen.kangxu.activity.consultation.ConsultationNewActivity;
import com.ixbefen.kangxu.activity.login.LoginActivity;
import com.ixbefen.kangxu.adapter.ProductAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.callback.FragmentCallBack;
import com.ixbefen.kangxu.model.CommentDetail;
import com.ixbefen.kangxu.persenter.ProductAtPersenterImpl;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.view.product.ProductAtView;
import com.ixbefen.kangxu.widget.NoScrollViewPager;
import com.ixbefen.kangxu.widget.PagerSlidingTabStrip;
import com.ixbefen.kangxu.widget.RoleDialog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One object serves as the click listener for the bottom bar and both popups, as the ProductAtView
 * the presenter drives, and as the Weibo response handler.
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, ProductAtView, IWeiboHandler.Response, FragmentCallBack {

    /**
     * Holds the latest "more" popup so the share and history items can dismiss it before moving
     * on; it stays null until img_home is first tapped.
     */
    private PopupWindow mPopupWindow;
    public PagerSlidingTabStrip tabStrip;
    public NoScrollViewPager viewPager;
    public ProductAdapter adapter;
    private LinearLayout ll_telphone;
    public LinearLayout ll_collection, ll_shop;
    private TextView txt_add_cart, txt_buy_now;
    public TextView txt_collection, txt_detail;
    public LinearLayout ll_a_doctor, ll_cart;
    public ImageView img_collection;
    private ImageView img_home, img_exit, img_add_cat;
    public ProductAtPersenterImpl mPersenter;
    /**
     * Quantity the presenter reads through GetCount and changes through setCount; it starts at 1.
     */
    private int count = 1;
    private TextView tv_num;
    /**
     * Filled through setSkucode; getSkuCodeData wraps it as the single drug in the consultation
     * payload.
     */
    private String skucode = "";
    /**
     * This instance's own spuid and skuid, kept while another detail screen may overwrite the
     * shared static values.
     */
    private String mSpuid = "";
    private String mSkuid = "";
    /**
     * spuid, skuid, normString and TYPE are static, so every instance shares them. Opening another
     * detail screen overwrites them; each instance puts its own spuid and skuid back when it
     * resumes.
     */
    public static String spuid = "";
    public static String skuid = "";
    /**
     * Add-to-cart and buy-now both refuse with a normNoNull tip while this is null or empty, so a
     * spec has to be stored here before either goes ahead.
     */
    public static String normString = "";
    /**
     * Any non-empty TYPE extra turns add-to-cart off in onCreate; a missing extra leaves it null.
     */
    public static String TYPE = "";
    /**
     * Picks the target in qqZoneShare, true for shareToQzone and false for shareToQQ; each QQ icon
     * sets it right before calling doShareToQzone.
     */
    private boolean isQzone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        setStatusBarColor();
        mPersenter = new ProductAtPersenterImpl(this, this);
        Intent intent = getIntent();
        if (intent != null) {
            spuid = intent.getStringExtra("spuid");
            skuid = intent.getStringExtra("skuid");
            TYPE = intent.getStringExtra("TYPE");
            // Missing extras become empty strings, so the presenter and later length checks see ""
            // instead of null.
            if (spuid == null) spuid = "";
            if (skuid == null) skuid = "";
        }

        // The snapshot is taken before any other detail screen can overwrite the statics, so
        // onResume has this screen's own pair to restore.
        mSpuid = spuid;
        mSkuid = skuid;
        // init builds the ProductAdapter from the static spuid, so spuid has to be read from the
        // Intent first.
        init();
        // TYPE is null when the extra is absent, hence the null check; setCartClick uses
        // txt_add_cart, so it can only run after init has found that view.
        if (TYPE != null && TYPE.length() > 0) {
            setCartClick(false);
        }
        // Registration is undone in onDestroy before super runs.
        EventBus.getDefault().register(this);
        // 创建微博分享接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

        // 如果未安装微博客户端，设置下载微博对应的回调
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            // Registered only when the Weibo client is missing; its only job is to show a tip when
            // the download is cancelled.
            mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
                @Override
                public void onCancel() {
                    tip("取消下载");
                }
            });
        }

        // On recreation, any Weibo response carried by the launching Intent is handed to
        // onResponse.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
    }

    @Override
    protected void onResume() {
        // The pair is restored before loadCartData so the presenter reads this screen's ids
        // through GetSpuID and GetSkuID, for example after a second detail screen opened on top
        // had set spuid to its own value.
        spuid = mSpuid;
        skuid = mSkuid;
        mPersenter.loadCartData();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Saves the statics as they are now, including any change made through setSpuID or
        // setSkuID while this screen was in front, so onResume brings back the latest values.
        mSpuid = spuid;
        mSkuid = skuid;
        super.onPause();
    }

    private void init() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabStrip);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        // Keeps up to two pages on either side of the current one alive, so switching tabs does
        // not rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        // The adapter gets the spuid value current at this moment.
        adapter = new ProductAdapter(getSupportFragmentManager(), spuid);
        viewPager.setAdapter(adapter);

        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.order_action_text_size));
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.indicatorHeight));
        tabStrip.setIndicatorColor(getResources().getColor(R.color.red));
        tabStrip.setUnderlineColorResource(R.color.white);
        tabStrip.setTextColorSelectResource(R.color.gravy_black);
        tabStrip.setTextColorResource(R.color.gravy_black);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setViewPager(viewPager);
        img_exit = (ImageView) findViewById(R.id.img_exit);
        img_home = (ImageView) findViewById(R.id.img_home);
        img_home.setOnClickListener(this);
        img_exit.setOnClickListener(this);
        ll_telphone = (LinearLayout) findViewById(R.id.ll_telphone);
        ll_collection = (LinearLayout) findViewById(R.id.ll_collection);
        txt_add_cart = (TextView) findViewById(R.id.txt_add_cart);
        txt_buy_now = (TextView) findViewById(R.id.txt_buy_now);
        ll_telphone.setOnClickListener(this);
        ll_collection.setOnClickListener(this);
        txt_add_cart.setOnClickListener(this);
        txt_buy_now.setOnClickListener(this);
        img_collection = (ImageView) findViewById(R.id.img_collection);
        txt_collection = (TextView) findViewById(R.id.txt_collection);
        txt_detail = (TextView) findViewById(R.id.txt_detail);
        ll_a_doctor = (LinearLayout) findViewById(R.id.ll_a_doctor);
        ll_a_doctor.setOnClickListener(this);

        ll_cart = (LinearLayout) findViewById(R.id.ll_cart);
        ll_cart.setOnClickListener(this);
        img_add_cat = (ImageView) findViewById(R.id.img_add_cat);
        img_add_cat.setOnClickListener(this);

        tv_num = (TextView) findViewById(R.id.tv_num);
        ll_shop = (LinearLayout) findViewById(R.id.ll_shop);
        ll_shop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids ll_gz, ll_share, ll_liulan, ll_search and ll_home belong to the menu inflated by
        // showPopWindowMore, which points them at this same listener.
        switch (v.getId()) {
            case R.id.img_exit:
                this.finish();
                break;
            case R.id.ll_telphone:
                // The dialog is shown before the asynchronous request; the number arrives later in
                // onPhone.
                RoleDialog.show(this.context, R.string.pull_to_refresh_footer_refreshing_label, true);
                mPersenter.loadTelPhone();
                break;
            case R.id.ll_collection:
                // Collecting, history, cart actions and buy-now ask the presenter about login; the
                // doctor and cart entries read the flag from SharedPredUtils instead.
                if (mPersenter.isLogin()) {
                    mPersenter.loadColletion();
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            // Both cart buttons take the same path.
            case R.id.img_add_cat:
            case R.id.txt_add_cart:
                if (mPersenter.isLogin()) {
                    if (normString != null && normString.length() > 0) {
                        mPersenter.loadAddcart();
                    } else {
                        tip(R.string.normNoNull);
                    }
                } else {
                    jumpNewActivity(LoginActivity.class);
                }

                break;
            case R.id.txt_buy_now:
                if (mPersenter.isLogin()) {
                    if (normString != null && normString.length() > 0) {
                        Bundle bundle = new Bundle();
                        // The order screen receives the static skuid, which is the one this screen
                        // restored on resume or the presenter last set.
                        bundle.putString("skuid", skuid);
                        jumpNewActivity(OrderDetailActivity.class, bundle);
                    } else {
                        tip(R.string.normNoNull);
                    }
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.img_home:
                showPopWindowMore(v);
                break;
            case R.id.ll_a_doctor:
                if (SharedPredUtils.getIsLogin(this)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("strategy", 1);
                    bundle.putString("orderno", null);
                    // The consultation gets a DrugSkuListModel holding only skucode with quantity
                    // 1.
                    bundle.putSerializable("skucode", getSkuCodeData());
                    jumpNewActivity(ConsultationNewActivity.class, bundle);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_cart:
                if (SharedPredUtils.getIsLogin(this)) {
                    jumpNewActivity(ShoppingcartActivity.class);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }

                break;
            case R.id.ll_gz:
                if (mPersenter.isLogin()) {
                    jumpNewActivity(MyCollectionActivity.class);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_share:
                // mPopupWindow is still null if the more menu was never opened, so it is checked
                // before dismissing.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                showPopupWindow();
                break;
            case R.id.ll_liulan:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                if (mPersenter.isLogin()) {
                    jumpNewActivity(MyHistoryActivity.class);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_search:
                jumpNewActivity(SearchProductActivity.class);
                break;
            case R.id.ll_home:
                jumpNewActivity(MainActivity.class);
                break;
            // WebActivity opens the url and title the presenter stored through setData; both are
            // null until setData has run.
            case R.id.ll_shop:
                Bundle bundle = new Bundle();
                bundle.putString("url", mPersenter.getShopUrl());
                bundle.putString("title", mPersenter.getShopName());
                jumpNewActivity(WebActivity.class, bundle);
                break;
        }
    }

    /**
     * 获取商品信息
     */
    public DrugSkuListModel getSkuCodeData() {
        // Builds a one-item list from skucode with a fixed quantity of 1, whatever count holds;
        // for example, skucode "A1" gives [DrugsBase("A1", 1)].
        DrugSkuListModel drugSkuListModel = new DrugSkuListModel();
        List<DrugsBase> mListDrug = new ArrayList<>();
        DrugsBase drugsBase1 = new DrugsBase(skucode, 1);
        mListDrug.add(drugsBase1);
        drugSkuListModel.setSkucode(mListDrug);

        return drugSkuListModel;
    }

    public String getSkucode() {
        return skucode;
    }

    public void setSkucode(String skucode) {
        this.skucode = skucode;
    }

    @Override
    public void onPhone(final String phone) {
        // The presenter calls this after loadTelPhone. The confirm button opens the dialer through
        // ACTION_DIAL with a tel: URI, which fills in the number without placing the call.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("您确定要拨打电话吗？");
        builder.setMessage("" + phone);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent i = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + phone));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void setTv_num(String string) {
        // Text for the cart count badge, set by the presenter after loadCartData.
        tv_num.setText(string);
    }

    @Override
    public void setVisibilityNum(int visibilityNum) {
        tv_num.setVisibility(visibilityNum);
    }

    @Override
    public void setVisibilityShop(int visibilityShop) {
        ll_shop.setVisibility(visibilityShop);
    }

    /**
     * 显示PopupWindow浮动框
     */
    private void showPopWindowMore(View view) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popupwindow_theme, null);
        // The window is full screen and focusable; ll_bg covers the area around the menu so that
        // taps there dismiss it.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so that outside touches and the back key can also dismiss
        // the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        // location receives the anchor's top-left corner in screen coordinates.
        view.getLocationOnScreen(location);
        int xOffet = location[0];  //获取控件左上角的x坐标
        int yOffet = location[1];    //获取控件左上角的y坐标

        LinearLayout ll_search = (LinearLayout) contentView.findViewById(R.id.ll_search);
        LinearLayout ll_liulan = (LinearLayout) contentView.findViewById(R.id.ll_liulan);
        LinearLayout ll_share = (LinearLayout) contentView.findViewById(R.id.ll_share);
        LinearLayout ll_gz = (LinearLayout) contentView.findViewById(R.id.ll_gz);
        LinearLayout ll_home = (LinearLayout) contentView.findViewById(R.id.ll_home);
        TextView textView = (TextView) contentView.findViewById(R.id.line);
        textView.setVisibility(View.GONE);
        LinearLayout ll_bg = (LinearLayout) contentView.findViewById(R.id.ll_bg);
        ll_liulan.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_home.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_gz.setOnClickListener(this);

        ll_share.setVisibility(View.GONE);
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // getHeight returns the requested height, here MATCH_PARENT (-1), so the y offset works
        // out to one pixel above the anchor's top edge.
        mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xOffet, yOffet + mPopupWindow.getHeight());
        mPopupWindow.showAsDropDown(view);
    }

    @Override
    public void onShow(String msg) {
        tip(msg);
    }

    @Override
    public String GetSkuID() {
        return skuid;
    }

    @Override
    public String GetSpuID() {
        return spuid;
    }

    @Override
    public void setSkuID(String skuid) {
        // Writes the shared static, so every detail instance sees the new value until one of them
        // resumes and restores its own pair.
        ProductDetailActivity.skuid = skuid;
    }

    @Override
    public void setSpuID(String spuid) {
        ProductDetailActivity.spuid = spuid;
    }

    @Override
    public int GetCount() {
        return count;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void onDestroyView() {
        // Releases the presenter; onDestroy calls it after super.onDestroy.
        mPersenter.onDestroy();
    }

    @Override
    public void setCartClick(boolean b) {
        // A non-clickable view never reaches onClick; the grey background and second-level text
        // color mark the disabled state.
        txt_add_cart.setClickable(b);
        if (b) {
            txt_add_cart.setBackgroundResource(R.color.lsb_y);
            txt_add_cart.setTextColor(getResources().getColor(R.color.white)) ;
        } else {
            txt_add_cart.setBackgroundResource(R.color.divider);
            txt_add_cart.setTextColor(getResources().getColor(R.color.second)) ;
        }

    }

    @Override
    public void setBuyNowClick(boolean b) {
        // Only the background changes here; the text color stays as it is.
        txt_buy_now.setClickable(b);
        if (b) {
            txt_buy_now.setBackgroundResource(R.color.lsb_r);
        } else {
            txt_buy_now.setBackgroundResource(R.color.divider);
        }
    }

    @Override
    public void setImgCollection(int id) {
        img_collection.setImageDrawable(getResources().getDrawable(id));
    }

    @Override
    public void setTxtCollection(String text) {
        txt_collection.setText(text);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus before super.onDestroy, then releases the presenter last
        // through onDestroyView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        onDestroyView();
    }

    @Override
    public void setData(String url, String title) {
        // Stores the shop url and name in the presenter, where the ll_shop click reads them back.
        mPersenter.setShopUrl(url);
        mPersenter.setShopName(title);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentDetail detail) {

    }

    /**
     * 弹出分享框
     */
    private void showPopupWindow() {
        // Loads infoTypeLogoBitmap from a resource before any share icon is tapped, because
        // getImageObj reads that field for the Weibo message.
        handleBm("sd");
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.consult_share_popupwindow, null);

        Button cancel = (Button) contentView.findViewById(R.id.cancel);
        LinearLayout ll_bg = (LinearLayout) contentView.findViewById(R.id.ll_bg);
        ImageView sina_iv = (ImageView) contentView.findViewById(R.id.sina_iv);
        ImageView qq_qzone = (ImageView) contentView.findViewById(R.id.qq_qzone);
        ImageView iv_cicle_friend = (ImageView) contentView.findViewById(R.id.iv_circle_friend);
        ImageView iv_friend = (ImageView) contentView.findViewById(R.id.iv_friend);
        ImageView qq_qzones = (ImageView) contentView.findViewById(R.id.qq_qzones);
        // A local final window, separate from mPopupWindow, so each icon listener can dismiss
        // exactly this sheet.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());


        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        iv_cicle_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flag 1 shares to the WeChat timeline. When WeChat is missing, wechatShare shows
                // its own toast and returns true, so this failure toast does not appear as well.
                if (!wechatShare(1)) {
                    Toast.makeText(ProductDetailActivity.this, "分享失败00", Toast.LENGTH_SHORT)
                            .show();
                }
                popupWindow.dismiss();
            }
        });


        iv_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 0 shares to a WeChat chat session.
                if (!wechatShare(0)) {
                    Toast.makeText(ProductDetailActivity.this, "分享失败01", Toast.LENGTH_SHORT)
                            .show();
                }
                popupWindow.dismiss();
            }
        });


        qq_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // This icon sends to QQ, because isQzone false makes qqZoneShare call
                    // shareToQQ.
                    isQzone = false;
                    doShareToQzone();

                popupWindow.dismiss();
            }
        });

        qq_qzones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This icon sends to Qzone, because isQzone true makes qqZoneShare call
                // shareToQzone.
                isQzone = true;
                doShareToQzone();
                popupWindow.dismiss();
            }
        });


        sina_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShareToSina();
                popupWindow.dismiss();
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });

        // 通过动画的形式来弹出
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // Anchored at the bottom of the window and centered horizontally, with no offset.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 分享处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("sahkgf", "niamde");
        }
    };

    /**
     * Builds a webpage message from infoShareUrl, infoTitle and infoContent with the ic_lg
     * thumbnail. Flag 0 selects WXSceneSession and any other value selects WXSceneTimeline; the
     * result is whatever sendReq returns.
     */
    private boolean wechatShare(int flag) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, Const.WX_APP_ID);
        iwxapi.registerApp(Const.WX_APP_ID);

        if (!iwxapi.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT)
                    .show();
            return true;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = infoShareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = infoTitle;
        msg.description = infoContent;
        Bitmap thumb = BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.ic_lg);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction id, for example 123456789kx, so each request can be told apart.
        req.transaction = String.valueOf(System.currentTimeMillis()) + "kx";
        req.message = msg;
        if (flag == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        return iwxapi.sendReq(req);
    }

    /**
     * Static, so one Tencent instance is created lazily in qqZoneShare and then reused by every
     * detail screen and by onActivityResult.
     */
    private static Tencent mTencent; // qq/qq空间


    /**
     * 分享到QQ或QQ空间
     */
    void doShareToQzone() {

        // The bundle holds the default share type, a title, a summary, a target url and a one-item
        // image url list, and one bundle serves both QQ and Qzone.
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);//分享类型(纯文本时不可用)
        params.putString(QQShare.SHARE_TO_QQ_TITLE, infoTitle);//必填
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, infoContent);//选填
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, infoShareUrl);//点击链接url

        ArrayList<String> imageUrl = new ArrayList<>();
        // infoTypeLogo is overwritten with a fixed image address before it is added, so any
        // earlier value is replaced.
        infoTypeLogo = "http://img3.cache.netease.com/photo/0005/2013-03-07/8PBKS8G400BV0005.jpg";
        Log.d("doShareToQzone", "imageNale:" + "http://img3.cache.netease.com/photo/0005/2013-03-07/8PBKS8G400BV0005.jpg");
        Log.d("dmx", infoTypeLogo);
        imageUrl.add(infoTypeLogo);

        params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);//图片链接ArrayList

        qqZoneShare(params);
    }

    @UiThread
    void qqZoneShare(Bundle params) {
        // Created on first use with the app key from resources.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(getString(R.string.qqzone_appkey), this);
        }
        // Covers createInstance returning null, in which case the user gets a failure tip instead
        // of a share.
        if (mTencent != null) {
            if (isQzone) {
                mTencent.shareToQzone(this, params, mBaseIUiListener);
            } else {
                mTencent.shareToQQ(this, params, mBaseIUiListener);
            }
        } else {
            tip("分享失败！");
        }
    }

    /**
     * A single listener serves both QQ and Qzone shares and only shows a tip for success, error or
     * cancel.
     */
    IUiListener mBaseIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            tip("分享到QQ成功");
        }

        @Override
        public void onError(UiError e) {
            tip(R.string.weibosdk_demo_toast_share_failed);
        }

        @Override
        public void onCancel() {
            tip(R.string.weibosdk_demo_toast_share_canceled);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ share results come back as an activity result; handing them to mTencent is what
        // triggers the mBaseIUiListener callbacks. Nothing is forwarded before the first QQ share
        // creates mTencent.
        super.onActivityResult(requestCode, resultCode, data);
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * Field initializers run at construction, before onCreate, so this null is replaced by the
     * instance created in onCreate.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;

    /**
     * 分享到微博
     */
    private void doShareToSina() {
        try {
            // With true, checkEnvironment throws WeiboShareException when sharing cannot proceed;
            // the catch prints it and shows its message as a tip.
            if (mWeiboShareAPI.checkEnvironment(true)) {
                // Once the check passes, the app is registered and a text-plus-image message is
                // sent, and the reply arrives at onResponse.
                mWeiboShareAPI.registerApp();
                // 1. 初始化微博的分享消息
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.textObject = getTextObj();
                weiboMessage.imageObject = getImageObj();

                // 2. 初始化从第三方到微博的消息请求
                SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                // 用transaction唯一标识一个请求
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = weiboMessage;

                // 3. 发送请求消息到微博，唤起微博分享界面
                mWeiboShareAPI.sendRequest(request);
            }
        } catch (WeiboShareException e) {
            e.printStackTrace();
            tip(e.getMessage());
        }
    }

    /**
     * 微博文本分享
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        String shareTitle = "示例平台";
        // Fills the share template with a fixed title and infoShareUrl, in that order.
        textObject.text = String.format(getString(R.string.weibosdk_demo_share_template),
                shareTitle, infoShareUrl);
        return textObject;
    }

    /**
     * 微博图片分享
     */
    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        // Uses the bitmap handleBm loaded; before handleBm runs, the field is null.
        imageObject.setImageObject(infoTypeLogoBitmap);
        return imageObject;
    }

    private Bitmap infoTypeLogoBitmap;

    /**
     * Decodes a bundled resource into infoTypeLogoBitmap; the url argument plays no part in it.
     */
    void handleBm(String url) {
        infoTypeLogoBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.icon_lesob);
    }

    /**
     * Share content read by wechatShare, doShareToQzone and getTextObj; doShareToQzone also
     * assigns infoTypeLogo itself.
     */
    private String infoTypeLogo;
    private String infoShareUrl;
    private String infoTitle;
    private String infoContent;

    /**
     * 超时时长
     */
    private static final int CONNECTTIMEOUT = 20000;

    /**
     * Android获取网络图片
     *
     * @param url 请求路径
     * @return 一个Bitmap对象
     */
    private Bitmap getHttpBitmap(String url) {
        // 获取网络图片
        Bitmap mBitmap = null;
        InputStream is = null;
        try {
            // 构造URL对象
            URL mURL = new URL(url);
            // 建立网络连接
            HttpURLConnection mHttpURLConnection = (HttpURLConnection) mURL
                    .openConnection();
            // 设置超时时间为20000毫秒
            mHttpURLConnection.setConnectTimeout(CONNECTTIMEOUT);
            //设置输入流
            mHttpURLConnection.setDoInput(true);
            // 设置本次连接是否使用缓存
            mHttpURLConnection.setUseCaches(false);
            // 开始连接
            mHttpURLConnection.connect();
            // 获取输入流
            is = mHttpURLConnection.getInputStream();
            // 将数据封装成Bitmap对象
            mBitmap = BitmapFactory.decodeStream(is);
            // 关闭输入流
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // OK posts message 1 to mHandler, cancel and failure show their tips, and any other code
        // is ignored.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                mHandler.sendEmptyMessage(1);
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                tip(R.string.weibosdk_demo_toast_share_canceled);
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                tip(R.string.weibosdk_demo_toast_share_failed);
                break;
        }
    }

}
