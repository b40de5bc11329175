/*
 * Shows a web page passed in by intent in a WebView, under a title bar whose right icons open the
 * cart and a "more" menu. The page's script calls back through a bridge registered as
 * jsCallJavaObj, which, by a type string, loads a link, adds an item to the cart, claims a coupon
 * or opens a product page; cart and coupon requests go out as async form posts. The loaded address
 * kept in infoShareUrl and the page title from the chrome client feed a share sheet for WeChat,
 * QQ, Qzone and Weibo. QQ results come back through onActivityResult, and Weibo results through
 * onNewIntent or onCreate into onResponse.
 */
package com.ixbefen.kangxu.activity.products;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.UiThread;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.MainActivity;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.account.MyCollectionActivity;
import com.ixbefen.kangxu.activity.account.MyHistoryActivity;
import com.ixbefen.kangxu.activity.login.LoginActivity;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.ImageUtil;
import com.example.consult.http.NetResultCallback;
import com.ixbefen.kangxu.util.NetworkUtils;
import com.example.consult.http.OkHttpClientManager;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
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
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.FormBody;

/**
 * 产品详情页面的分享网页
 */
public class WebActivity extends BaseActivity implements IWeiboHandler.Response, View.OnClickListener {
    /**
     * Connect timeout in milliseconds for getHttpBitmap: 20 × 1000 = 20 seconds.
     */
    private static final int CONNECTTIMEOUT = 20 * 1000;
    private WebView web_view;
    private String title;
    private String url;
    private String APP_CACAHE_DIRNAME = "lsb";
    /**
     * Set by the share sheet just before doShareToQzone; qqZoneShare reads it to choose a Qzone
     * post (true) or a QQ message (false).
     */
    private boolean isQzone = false;
    private IWeiboShareAPI mWeiboShareAPI = null;
    /**
     * Static, so one instance made lazily in qqZoneShare is shared by every WebActivity and also
     * serves onActivityResult.
     */
    private static Tencent mTencent;

    /**
     * Kept as a field so onClick can dismiss the "more" menu before acting on the item picked from
     * it.
     */
    private PopupWindow mPopupWindowhome;
    /**
     * infoTitle and infoContent both take the page title in onReceivedTitle; they stay null until
     * the page reports one.
     */
    private String infoTitle;
    private String infoContent;
    /**
     * The address first loaded in onCreate; used as the share link and as the site the bridge
     * checks the current page against.
     */
    private String infoShareUrl;
    private String infoTypeLogo;//图片
    /**
     * Filled by handleBm and read by getImageObj, so the Weibo image is only set after the share
     * sheet has opened.
     */
    private Bitmap infoTypeLogoBitmap;//图片
    private String centerimgurl;
    private ImageView img_title_right;
    private ImageView img_title_right_right;
    /**
     * Product ids parsed from a coupon request; getCoupons reads them after the claim succeeds to
     * pick the next screen.
     */
    private String skuidarr[];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        centerimgurl = getIntent().getStringExtra("centerimgurl");
        setLeft(0, R.mipmap.authenticate_return);
        // The cart icon opens MainActivity with a "Cart" extra and closes this page, so back does
        // not return here.
        setRight(0, R.mipmap.icon_add_cat, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("Cart","CART");
                jumpNewActivity(MainActivity.class,bundle);
                finish();
            }
        });
        img_title_right = findViewById(R.id.imv_title_right);
        img_title_right_right = findViewById(R.id.imv_title_right_right);
        web_view = (WebView) findViewById(R.id.web_view);
        setStatusBarColor();
        //进行右上角的初始化
        img_title_right.setImageResource(R.mipmap.icon_add_cat);
        img_title_right_right.setImageResource(R.mipmap.icon_morne);
        img_title_right_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopWindowMore(view);
            }
        });

        //进行标题的初始化 并且根据是否带有中间图标进行相关的显示
        setTitleText(title);
        // A non-empty centre image address also shows the image, in the title bar's centre slot,
        // next to the title text.
        if (centerimgurl != null && centerimgurl.length() > 0) {
            setTitleTextVisibility(true);
            showTitleImg(centerimgurl);
        }
        img_title_right.setVisibility(View.VISIBLE);
        img_title_right_right.setVisibility(View.VISIBLE);
        //加载需要显示的网页
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Online, pages load normally; offline, the cache is tried first so earlier pages can
        // still show.
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        settings.setAppCachePath(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setJavaScriptEnabled(true);   //支持js
        settings.setSupportZoom(true);  //支持缩放
        settings.setBuiltInZoomControls(true);  //启用内置缩放装置
        settings.setUseWideViewPort(true);  //调整到适合webview大小
        settings.setLoadWithOverviewMode(true);  //调整到适合webview大小

        settings.setAppCacheEnabled(true);//开启缓存
        settings.setDomStorageEnabled(true);//开启dom布局
        // Appends a fixed token to the WebView's default user agent, so the server receives both.
        settings.setUserAgentString(settings.getUserAgentString() + " MicroMessenger/4.5.255");//设置UserAgent参数

        web_view.setWebViewClient(new WebViewClient() {// 重写WebViewClient，拦截点击链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    url = URLDecoder.decode(url, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (url != null && url.contains("sku>")) {//商城首页注册的接口
                    String[] spa = url.split(">");
                    Bundle bundle = new Bundle();
                    bundle.putString("skuid", spa[spa.length - 1].replace("/", ""));
                    Intent intent = new Intent();
                    intent.setClass(context, ProductDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    finish();

                    return (true);
                } else if (url != null && url.contains("rrcc")) {//商城首页注册的接口
                    return (true);
                } else {
                    // Any other link is loaded again by hand with its decoded form, then false
                    // lets the WebView go on as well.
                    web_view.loadUrl(url);
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        // Without an address a default page is loaded, and that page becomes the share link.
        if (url != null && url.length() > 0) {
            web_view.loadUrl(url);
            infoShareUrl = url;
        } else {
            infoShareUrl = "http://www.google.com/";
            web_view.loadUrl("http://www.google.com/");
        }

        //在 java 和 JavaScript 之间架起一座桥梁
        web_view.addJavascriptInterface(new JsCallJavaObj() {

            @JavascriptInterface
            @Override
            public void showBigImg(final String url, final String type) {
                // The page's script calls in on its own thread; the WebView and dialogs answer on
                // the UI thread, and only while the page shown is on the opened page's site.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!Objects.equals(Uri.parse(String.valueOf(web_view.getUrl())).getHost(), Uri.parse(infoShareUrl).getHost())) {
                            return;
                        }
                        Log.d("onResultRECUPONSss", url);
                        // "#" means no target, so nothing is loaded.
                        if (type.equals("img") || type.equals("article")) {//图片 或者文章
                            if (url.equals("#")) {//无效的跳转

                            } else {
                                web_view.loadUrl(url);
                            }
                        } else if (type.equals("goodsadd")) {//添加到购物车
                            addCat(url);
                            // After the cart request starts, the starting page is loaded again;
                            // the request's result still arrives through addCat's callback.
                            web_view.loadUrl(WebActivity.this.url);
                        } else if (type.equals("coupons")) {//领取优惠券
                           // The coupon argument is "couponId-skuId,skuId". Example: "12-345,678"
                           // gives coupon "12" and skuidarr {"345","678"}.
                           String [] spl=url.split("-");
                            if(spl.length>0){
                                try{
                                    skuidarr=spl[1].split(",");
                                }catch (Exception e){

                                }

                                getCoupons(spl[0]);
                            }else{
                                tip("数据异常");
                            }

                        } else {//其他类型的
                            // Any other type is taken as a product id: its detail page opens and
                            // this view goes back to the starting page.
                            Intent intent = new Intent(WebActivity.this, ProductDetailActivity.class);
                            intent.putExtra("skuid", url);
                            startActivity(intent);
                            web_view.loadUrl(WebActivity.this.url);
                        }
                    }
                });
            }
        }, "jsCallJavaObj");

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title serves as both share title and share description.
                infoTitle = title;
                infoContent = title;
            }
        };

        web_view.setWebChromeClient(webChromeClient);

        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        /**
         * 下载微博 开发包中的 最新版本应用
         * */
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
                @Override
                public void onCancel() {
                    tip("取消下载");
                }
            });
        }
        // When the activity is recreated, the intent may still carry a Weibo share result, so it
        // is handed to onResponse.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
    }

    private void showTitleImg(String imgUrl) {
        LinearLayout lDet = findViewById(R.id.ll_title_center);
        lDet.setVisibility(View.VISIBLE);
        ImageView img = findViewById(R.id.img_center);
        // ImageUtil.fuz fills the centre ImageView from the image address.
        ImageUtil.fuz(imgUrl, img, this);
    }

    /**
     * js调用JAVA的接口
     */
    private interface JsCallJavaObj {
        void showBigImg(String url, String type);
    }

    /**
     * 关于 web的返回操作的管理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history; only when there is none does it leave the
        // activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web_view.canGoBack()) {
            web_view.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示分享方式对话框
     */
    private void showPopupWindow() {
        // Loads the share image before any button can be pressed, because doShareToSina reads
        // infoTypeLogoBitmap.
        handleBm("sd");
        View view = LayoutInflater.from(this).inflate(R.layout.consult_share_popupwindow, null);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        LinearLayout ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
        ImageView sina_iv = (ImageView) view.findViewById(R.id.sina_iv);
        ImageView qq_qzone = (ImageView) view.findViewById(R.id.qq_qzone);

        ImageView iv_circle_friend = (ImageView) view.findViewById(R.id.iv_circle_friend);
        ImageView iv_friend = (ImageView) view.findViewById(R.id.iv_friend);
        ImageView qq_qzones = (ImageView) view.findViewById(R.id.qq_qzones);
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        //响应返回键，点窗口外返回
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // ll_bg fills the whole popup, so a tap outside the buttons closes it.
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        iv_circle_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moments uses flag 1 and a friend chat uses flag 0; a false result from
                // wechatShare shows a failure toast.
                if (!wechatShare(1)) {
                    Toast.makeText(WebActivity.this, "分享失败00", Toast.LENGTH_SHORT).show();
                }
                mPopupWindow.dismiss();
            }
        });
        iv_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!wechatShare(0)) {
                    Toast.makeText(WebActivity.this, "分享失败01", Toast.LENGTH_SHORT).show();
                }
                mPopupWindow.dismiss();
            }
        });
        qq_qzone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isQzone = false;                  //分享到qq
                doShareToQzone();
                mPopupWindow.dismiss();
            }
        });
        qq_qzones.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isQzone = true;
                doShareToQzone();
                mPopupWindow.dismiss();
            }
        });

        sina_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doShareToSina();
                mPopupWindow.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏窗口
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        mPopupWindow.showAtLocation(web_view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 分享到微信
     */
    private boolean wechatShare(int flag) {
        // The WeChat app must be registered under Const.WX_APP_ID before a request is sent; if the
        // client app is missing, the user is told and true is returned.
        IWXAPI api = WXAPIFactory.createWXAPI(this, Const.WX_APP_ID);
        //将该app注册到微信
        api.registerApp(Const.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return true;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = infoShareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = infoTitle;
        msg.description = infoContent;
        // The thumbnail is always a bundled app icon, not an image from the page.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_lesob);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the current time in milliseconds plus a fixed suffix, so every
        // request gets its own id.
        req.transaction = String.valueOf(System.currentTimeMillis()) + "lsb";
        req.message = msg;
        // Flag 0 sends to a chat session; any other value posts to the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        return api.sendReq(req);
    }

    void doShareToQzone() {
        final Bundle params = new Bundle();
        // req_type 1 and the title, summary, targetUrl and imageUrl keys form the Bundle read by
        // the Tencent SDK's share calls.
        params.putInt("req_type", 1);
        params.putString("title", infoTitle);// 标题
        params.putString("summary", infoContent);// 摘要
        params.putString("targetUrl", infoShareUrl);// 内容地址
        ArrayList<String> imgUrlList = new ArrayList<>();
        // infoTypeLogo is overwritten with a fixed image address on every share, so the QQ image
        // never depends on the page.
        infoTypeLogo = "http://img3.cache.netease.com/photo/0005/2013-03-07/8PBKS8G400BV0005.jpg";
        Log.d("doShareToQzone", "imageNale:" + "http://img3.cache.netease.com/photo/0005/2013-03-07/8PBKS8G400BV0005.jpg");
        Log.d("dmx", infoTypeLogo);
        imgUrlList.add(infoTypeLogo);
        params.putStringArrayList("imageUrl", imgUrlList);

        qqZoneShare(params);
    }

    @UiThread
    void qqZoneShare(Bundle bundle) {
        // The Tencent instance is built once from the app key string resource and reused
        // afterwards.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(getString(R.string.qqzone_appkey), WebActivity.this);
        }
        if (mTencent != null) {
            if (isQzone) {
                mTencent.shareToQzone(WebActivity.this, bundle, mBaseIUiListener);
            } else {
                mTencent.shareToQQ(WebActivity.this, bundle, mBaseIUiListener);
            }
        } else {
            tip("分享失败！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTencent != null) {
            // The QQ share result comes back to this activity; passing it to the SDK is what fires
            // mBaseIUiListener.
            mTencent.onActivityResult(requestCode, resultCode, data); //目的是：跟SSO的操作有关
        }
    }

    /**
     * Each of the three outcomes of a QQ or Qzone share only shows a message to the user.
     */
    IUiListener mBaseIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            tip("分享到QQ成功");
        }

        @Override
        public void onError(UiError uiError) {
            tip(R.string.weibosdk_demo_toast_share_failed);
        }

        @Override
        public void onCancel() {
            tip(R.string.weibosdk_demo_toast_share_canceled);
        }
    };

    private void doShareToSina() {
        try {
            // checkEnvironment(true) decides whether a share can go ahead; when it returns false,
            // nothing is sent. When it throws, the exception's message is shown.
            if (mWeiboShareAPI.checkEnvironment(true)) {

                mWeiboShareAPI.registerApp();  // 将应用注册到微博客户端

                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息

                weiboMessage.textObject = getTextObj();
                weiboMessage.imageObject = getImageObj();

                SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                // 用transaction唯一标识一个请求
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = weiboMessage;
                // 发送请求消息到微博，唤起微博分享界面
                mWeiboShareAPI.sendRequest(request);
            }
        } catch (WeiboShareException e) {
            e.printStackTrace();
            tip(e.getMessage());
        }
    }


    /**
     * 获取控件 这里为获取文本的方式
     *
     * @return
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        // 设置分享文本：平台名称和分享地址
        textObject.text = String.format(
                getString(R.string.weibosdk_demo_share_template), "康炫健康平台", infoShareUrl);
        return textObject;
    }

    /**
     * 获取控件 这里为获取图片的方式,获取的是位图数据
     *
     * @return
     */
    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        // Carries the bitmap set by handleBm; before the share sheet has opened, this is null.
        imageObject.setImageObject(infoTypeLogoBitmap);
        return imageObject;
    }

    /**
     * The url argument is not read; the share image is always decoded from the bundled icon.
     */
    void handleBm(String url) {
        infoTypeLogoBitmap = BitmapFactory.decodeResource(
                getResources(), R.mipmap.icon_lesob);
    }

    /**
     * Fetches an image over HTTP and decodes it; any failure in connecting, reading or decoding is
     * logged and null is returned.
     */
    private Bitmap getHttpBitmap(String url) {
        URL myFileUrl;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setConnectTimeout(CONNECTTIMEOUT);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 微博分享的结果的接受的方法啊
     *
     * @param baseResponse
     */
    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Weibo result codes: 0 success, 1 cancelled, 2 failed; other codes are ignored. Success
        // goes through mHandler, which only logs.
        switch (baseResponse.errCode) {
            case 0://成功
                mHandler.sendEmptyMessage(1);
                break;
            case 1://取消
                tip(R.string.weibosdk_demo_toast_share_canceled);
                break;
            case 2://失败
                tip(R.string.weibosdk_demo_toast_share_failed);
                break;
        }
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    Log.d("sahkgf", "niamde");
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Each item of the "more" menu closes the menu before it acts.
        switch (v.getId()) {
            case R.id.ll_share:
                if (mPopupWindowhome != null) {
                    mPopupWindowhome.dismiss();
                }
                showPopupWindow();
                break;
            case R.id.ll_gz://跳转到关注
                if (mPopupWindowhome != null) {
                    mPopupWindowhome.dismiss();
                }
                // Collections and history need a logged-in user; otherwise the login page opens
                // instead.
                if (isLogin()) {
                    jumpNewActivity(MyCollectionActivity.class);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }

                break;
            case R.id.ll_liulan://足迹
                if (mPopupWindowhome != null) {
                    mPopupWindowhome.dismiss();
                }
                if (isLogin()) {
                    jumpNewActivity(MyHistoryActivity.class);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }

                break;
            case R.id.ll_search://这里跳转到搜索页面
                if (mPopupWindowhome != null) {
                    mPopupWindowhome.dismiss();
                }
                jumpNewActivity(SearchProductActivity.class);
                break;
            case R.id.ll_home:
                if (mPopupWindowhome != null) {
                    mPopupWindowhome.dismiss();
                }
                // Home also closes this page, so back does not return to it.
                jumpNewActivity(MainActivity.class);
                finish();
                break;

        }
    }

    /**
     * Reads the login flag saved by SharedPredUtils.
     */
    public boolean isLogin() {
        return SharedPredUtils.getIsLogin(context);
    }

    /**
     * 更多
     */
    private void showPopWindowMore(View view) {

        View conentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_theme, null);
        mPopupWindowhome = new PopupWindow(conentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindowhome.setBackgroundDrawable(new BitmapDrawable());
        //获取控件在整个屏幕中的坐标
        int[] location = new int[2];
        // location receives the view's top-left corner on screen: x in [0] and y in [1].
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        LinearLayout ll_search = conentView.findViewById(R.id.ll_search);
        LinearLayout ll_liulan = conentView.findViewById(R.id.ll_liulan);
        LinearLayout ll_share = conentView.findViewById(R.id.ll_share);
        LinearLayout ll_gz = conentView.findViewById(R.id.ll_gz);
        LinearLayout ll_home = conentView.findViewById(R.id.ll_home);
        LinearLayout ll_bg = conentView.findViewById(R.id.ll_bg);
        ll_liulan.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_home.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_gz.setOnClickListener(this);
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击背景 弹出框消失
                mPopupWindowhome.dismiss();
            }
        });

        mPopupWindowhome.showAtLocation(view, Gravity.NO_GRAVITY, x, y + mPopupWindowhome.getHeight());
        //显示PopupWindow
        mPopupWindowhome.showAsDropDown(view);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo sends its share result back in a new intent to this activity, which is handed to
        // onResponse.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    protected void onPause() {
        // Each time the activity pauses, the starting page is loaded again, so it is what shows
        // when the user returns.
        web_view.loadUrl(url);
        super.onPause();
    }

    private void addCat(String url) {
        // The loading dialog is dismissed in both onResult and onError, so it does not stay up
        // after the request ends.
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        // Adds one unit (num 1) of the given product id for the stored user's custom_id.
        FormBody body = new FormBody.Builder()
                .add("custom_id", "" + SharedPredUtils.GetUser(context).getCustom_id())
                .add("sku_id", url)
                .add("num", "1")
                .add("type", "addbuycar")
                .build();
        OkHttpClientManager.getInstance(context).postAsynHttp(Const.BUYCARIADD + StrUtil.GetEncryption(), body, new NetResultCallback() {
            @Override
            public void onResult(String response) {
                RoleDialog.dismissDialog();
                // A successful answer shows the centred custom toast; a failed one shows the plain
                // tip.
                ResponBean responBean = new Gson().fromJson(response, new TypeToken<ResponBean<String>>() {
                }.getType());    //获取数据
                if (responBean.isSuccess()) {
                    toast("已加入购物车");
                } else {
                    tip("加入购物车失败！");
                }
            }

            @Override
            public void onError(String error) {
                RoleDialog.dismissDialog();
                tip("加入购物车失败！");
            }
        });
    }

    public void toast(String str) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.toast_layout, null);
        TextView text = toastView.findViewById(R.id.txt_content);
        text.setText(str);
        Toast toastStart = new Toast(context);
        // Centred, shifted 12 px right and 60 px up, with the message put into the custom
        // toast_layout view.
        toastStart.setGravity(Gravity.CENTER, 12, -60);
        toastStart.setDuration(Toast.LENGTH_LONG);
        toastStart.setView(toastView);
        toastStart.show();
    }

    /**
     * 领取优惠券接口
     */
    private void getCoupons(String couponsId) {
        // Without a login the user is sent to the login page and no request is made.
        if (SharedPredUtils.getIsLogin(context)) {
            FormBody body = new FormBody.Builder()
                    .add("coupon_id", couponsId)
                    .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id()).build();
            OkHttpClientManager.getInstance(context).postAsynHttp(Const.RECEIVECOUPONS + StrUtil.GetEncryption(), body, new NetResultCallback() {
                @Override
                public void onResult(String response) {
                   Log.d("onResultRECEIVECOUPONS",SharedPredUtils.GetUser(context).getCustom_id());
                    try {
                        ResponBean responBean = new Gson().fromJson(response, new TypeToken<ResponBean<String>>() {
                        }.getType());    //获取数据
                        if (responBean.isSuccess()) {
                            tip(((String) responBean.getData().getMessage()));
                            // After a successful claim, several product ids open the search page;
                            // a single id opens that product's detail page and reloads the
                            // starting page.
                            if(skuidarr.length>1){
                                jumpNewActivity(SearchProductActivity.class);
                            }else{
                                Intent intent = new Intent(WebActivity.this,ProductDetailActivity.class);
                                Log.d("adfdfdfdfd",skuidarr[0]);
                                intent.putExtra("skuid", skuidarr[0]);
                                startActivity(intent);
                                web_view.loadUrl(url);
                            }

                        } else {
                            tip(((String) responBean.getData().getMessage()));
                        }

                    } catch (Exception e) {
                        tip("接口异常");
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(String error) {
                    Log.d("onResultRECEIVECOUPONS",error);
                    tip("网络异常");
                }
            });
        } else {
            jumpNewActivity(LoginActivity.class);
        }
    }
}
