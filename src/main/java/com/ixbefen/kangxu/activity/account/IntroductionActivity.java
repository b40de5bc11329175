/*
 * Loads the "url" extra into a ProgressWebView and keeps link navigation and the back key inside
 * that view. The "flag" extra is exposed to IntroductionPersenterImpl through GetFlag, and the
 * presenter's GetTitle supplies the left title text; CustomServiceActivity passes "0" or "1" here.
 * Tapping the phone text asks the presenter for a number, which comes back through call and is
 * confirmed in a dialog before the dialer opens. Missing extras become empty strings before use.
 */
package com.ixbefen.kangxu.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.IntroductionPersenterImpl;
import com.ixbefen.kangxu.view.home.IntroductionView;
import com.ixbefen.kangxu.widget.ProgressWebView;

public class IntroductionActivity extends BaseActivity implements IntroductionView {
    private ProgressWebView wb_url;
    /**
     * The default "0" survives only when there is no intent; otherwise it is replaced by the extra
     * or by "".
     */
    private String flag="0";
    private String url="";
    private IntroductionPersenterImpl mPersenter;
    private TextView txt_tel_phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        setLeft(0, R.mipmap.authenticate_return);
        setStatusBarColor();
        init();
    }

    private void init() {
        txt_tel_phone=(TextView)findViewById(R.id.txt_tel_phone);
        wb_url =  (ProgressWebView) findViewById(R.id.wb_url);
        wb_url.setWebViewClient(new WebViewClient() {
            @Override
            // 点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        txt_tel_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is not shown here; it returns through call.
                mPersenter.GetPhone();
            }
        });
        Intent intent=getIntent();
        if(intent!=null){
            flag=intent.getStringExtra("flag");
            url=intent.getStringExtra("url");
            // Null extras are replaced so GetFlag and load never receive null.
            if(flag==null){
                flag="";
            }
            if(url==null){
                url="";
            }

        }
        // Created only after flag is set from the intent, so any GetFlag read by the presenter's
        // constructor or GetTitle sees the intent's value rather than the default.
        mPersenter=new IntroductionPersenterImpl(this,this);
        setLeftTitleText(mPersenter.GetTitle());
        // Goes through the view method load, the same entry the presenter can use to change the
        // page.
        load(url);

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void load(String url) {
        // With the client set in init, links inside the loaded page also open in this view.
        wb_url.loadUrl(url);
    }

    @Override
    public void onShow(String msg) {
            // Presenter messages are shown with the base class tip.
            tip(msg);
    }

    @Override
    public String GetFlag() {
        return flag;
    }

    /*
     * 按返回键时，网页能后退则在WebView内后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wb_url.canGoBack()) {
                wb_url.goBack();// 返回前一个页面
                return true;
            }
        }
        // With no web history left, the key falls through to the default handling of the activity.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ACTION_DIAL only fills in the dialer; the user still places the call.
     */
    public void onPhone(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("您确定要拨打电话吗？");
        builder.setMessage(phone + "");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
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

    /**
     * Full-screen popup from popupwindow_more_phone; its call entry asks the presenter for the
     * number, and every entry dismisses it.
     */
    private void showPopWindowMore(View parent) {

        final View inflate = LayoutInflater.from(this).inflate(R.layout.popupwindow_more_phone, null);
        final PopupWindow mPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] areas = new int[2];
        // Fills areas with the anchor's screen x and y, which are used as the popup offsets.
        parent.getLocationOnScreen(areas);
        int offx = areas[0];
        int offy = areas[1];
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.txt_cancel);
        TextView txt_tel_phone = (TextView) inflate.findViewById(R.id.txt_tel_phone);
        LinearLayout ll_bg=(LinearLayout)inflate.findViewById(R.id.ll_bg);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        txt_tel_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            mPersenter.GetPhone();
                mPopupWindow.dismiss();
            }
        });

        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, offx , offy + mPopupWindow.getHeight());
        mPopupWindow.showAsDropDown(parent);
    }

    @Override
    public void call(String phone) {
        onPhone(phone);

    }
}
