/*
 * Base activity that gives subclasses short access to the NetConfig, ApplicationClient and
 * LoginInfo held by CustomApplication. It also has helpers for the title bar and for status-bar
 * layout. Each status-bar helper pads a header view by the status bar height and turns on
 * translucent status on API 19+, then applies a transparent tint. The token methods call register,
 * and on success they write the token and a locally computed expiry into LoginInfo and save it.
 */
package com.example.consult.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.consult.CustomApplication;
import com.example.consult.R;
import com.example.consult.common.ApplicationClient;
import com.example.consult.common.CodeEnum;
import com.example.consult.common.NetConfig;
import com.example.consult.model.LoginInfo;
import com.example.consult.widget.SystemBarTintManager;

import org.json.JSONObject;

/**
 * 界面基类
 */
public class BaseActivity extends FragmentActivity {

    /**
     * The cast needs the manifest's application class to be CustomApplication; if it isn't, every
     * getter below throws ClassCastException.
     */
    public CustomApplication getCustomApplication() {
        return (CustomApplication)getApplication();
    }

    public NetConfig getNetConfig() {
        return getCustomApplication().getNetConfig();

    }

    public ApplicationClient getApplicationClient() {
        return getCustomApplication().getApplicationClient();
    }

    public LoginInfo getLogInfo() {

        return getCustomApplication().getLoginInfo();
    }

    /**
     * 设置中部标题
     * @param txt 标题文字
     */
    protected void setTitleText(String txt) {
        // The null check lets layouts that have no centre title call this without failing.
        TextView title = (TextView)this.findViewById(R.id.tx_title_center);
        if(title != null) {
            title.setText(txt);
        }
    }

    /**
     * 设置左部文本框
     * @param txt 左部文字
     * @param textImgResId 左边图标
     * @param listener  点击事件
     */
    protected void setLeft(int txt, int textImgResId, View.OnClickListener... listener) {
        // The text and the icon are handled separately, and a resource id of 0 hides that view.
        // The listener is used only when exactly one is passed; with none or several, a click
        // finishes the activity.
        TextView tx_title_left = (TextView)findViewById(R.id.tx_title_left);
        if(tx_title_left != null) {
            if (txt == 0) {
                tx_title_left.setVisibility(View.GONE);
            } else {
                tx_title_left.setVisibility(View.VISIBLE);
                tx_title_left.setText(txt);
                if(listener != null && listener.length == 1) {
                    tx_title_left.setOnClickListener(listener[0]);
                } else {
                    tx_title_left.setOnClickListener(new OnTitleClickDefaultListener());
                }
            }
        }

        ImageView txt_title_left = (ImageView)findViewById(R.id.imv_title_left);
        if(txt_title_left != null) {
            if (textImgResId == 0) {
                txt_title_left.setVisibility(View.GONE);
            } else {
                txt_title_left.setVisibility(View.VISIBLE);
                txt_title_left.setImageResource(textImgResId);
                if(listener != null && listener.length == 1) {
                    txt_title_left.setOnClickListener(listener[0]);
                } else {
                    txt_title_left.setOnClickListener(new OnTitleClickDefaultListener());
                }
            }
        }
    }

    /**
     * Default title-bar action: a click closes the current activity.
     */
    class OnTitleClickDefaultListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }


    /**
     * 设置状态栏背景色
     */
    public void setStatusBarColor() {
        // Only when the layout has ll_title: the title is moved down by the status bar height so
        // that it can extend under the now-translucent status bar.
        View ll_title = (View) findViewById(R.id.ll_title);
        if (Build.VERSION.SDK_INT >= 19 && ll_title != null) {
            ll_title.setPadding(0, getStateBar3(
                    R.dimen.notification_bar_height), 0, 0);
            setTranslucentStatus(true);
        }
        // The tint manager is set up on every call, even below API 19 or when no title view was
        // found.
        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.transparent);

    }


    /**
     * Same steps as setStatusBarColor(), but the caller passes the view to pad instead of the
     * fixed ll_title.
     */
    public void setStatusBarColorView(View ll_titlex) {

        View ll_title = (View) ll_titlex;
        if (Build.VERSION.SDK_INT >= 19 && ll_title != null) {
            ll_title.setPadding(0, getStateBar3(
                    R.dimen.notification_bar_height), 0, 0);
            setTranslucentStatus(true);
        }
        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.transparent);

    }





    public void setViewStatusBarColor(View viewx) {

        View ll_title = (View) viewx;
        if (Build.VERSION.SDK_INT >= 19 && ll_title != null) {
            // Falls back to home_bar_height rather than notification_bar_height when the platform
            // dimen is not found.
            ll_title.setPadding(0, getStateBar3(
                    R.dimen.home_bar_height), 0, 0);
            setTranslucentStatus(true);
        }
        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.transparent);

    }

    /**
     * Variant that finds the view to pad by the id the caller passes in.
     */
    public void setStatusBarColor(int id) {
        View ll_title = (View) findViewById(id);
        if (Build.VERSION.SDK_INT >= 19 && ll_title != null) {
            ll_title.setPadding(0, getStateBar3(
                    R.dimen.notification_bar_height), 0, 0);
            setTranslucentStatus(true);
        }
        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.transparent);
    }

    /**
     * Returns the platform's "status_bar_height" in pixels. When getIdentifier returns 0 (not
     * found), it uses the app dimension passed as defalt instead.
     */
    public int getStateBar3(int defalt) {
        int height = 0;
        int resourceId = this.getResources()
                .getIdentifier(
                        "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = this.getResources()
                    .getDimensionPixelSize(resourceId);
        } else {
            height = this.getResources().getDimensionPixelSize(
                    defalt);
        }
        return height;
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {


        Window win = this.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence @TargetApi(19). Passing true sets
        // this bit and false clears only this bit, so other window flags are kept.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 签到并获取token，已签到且在有效期内时直接返回
     */
    public boolean getTokenbase(String truename,String sex,String age) throws Exception {


        // 如果已经签到且在有效期内，直接返回
        Long tokenexpire=getLogInfo().getExpire();
        // The cached token is reused while the current time is before the stored expiry. Any
        // expiry at or before now leads to a new registration.
        if (Long.valueOf(System.currentTimeMillis()) < tokenexpire) {
            return true;
        }

        // 未签到或已过期，重新签到
        JSONObject result = getApplicationClient().register(truename,sex,age);
        if (result == null) {
            return false;
        }

        JSONObject returnCode = result.optJSONObject("returnCode"); // 返回码
        // Success only when returnCode.key equals the SUCCESS key; any other key returns false and
        // leaves LoginInfo unchanged.
        if (CodeEnum.SUCCESS.getKey().equals(returnCode.optString("key"))) {
            JSONObject dataResult = result.optJSONObject("data");
            String token= dataResult.optString("token");
            Long expire=dataResult.optLong("expire");
            getLogInfo().setToken(token);
            // The stored expiry is computed on the device as now plus 300,000 ms (5 minutes); for
            // example, now = 1,000,000 gives 1,300,000.
            expire=System.currentTimeMillis() + 5*60*1000;
            getLogInfo().setExpire(expire);
            // Saving persists the token and expiry, so later calls and other activities see the
            // same values.
            getLogInfo().save(); // 缓存通过签到获取到的参数信息
            return true;
        }
        return false;
    }


    /**
     * 重新签到并获取token
     */
    public boolean getTokenbaseNew(String truename,String sex,String age) throws Exception {

        // Always registers again and ignores any cached expiry, so it can force a fresh token.
        JSONObject result = getApplicationClient().register(truename,sex,age);
        if (result == null) {
            return false;
        }

        JSONObject returnCode = result.optJSONObject("returnCode"); // 返回码
        if (CodeEnum.SUCCESS.getKey().equals(returnCode.optString("key"))) {
            JSONObject dataResult = result.optJSONObject("data");
            String token= dataResult.optString("token");
            Long expire=dataResult.optLong("expire");
            getLogInfo().setToken(token);
            // 10*60*1000 = 600,000 ms, twice the 5-minute window that getTokenbase sets.
            expire=System.currentTimeMillis() + 10*60*1000;
            getLogInfo().setExpire(expire);
            getLogInfo().save(); // 缓存通过签到获取到的参数信息
            return true;
        }
        return false;
    }

}
