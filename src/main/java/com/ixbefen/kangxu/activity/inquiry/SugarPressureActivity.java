/*
 * Shows a screen with two tappable rows, each of which asks the server for a web page address and
 * then opens it in WebActivity. `init` wires the sugar row to `loadKXGL` and the pressure row to
 * `loadKXGLXY`. The two methods build the same form and differ only in the `is_rt`/`is_xy` flags.
 * Each click reads the current user and saved location from SharedPredUtils and shows a
 * RoleDialog. It then posts asynchronously, and both callbacks dismiss the dialog before reporting
 * the outcome. On success, the message field of the response is passed on as the `url` extra.
 */
package com.ixbefen.kangxu.activity.inquiry;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.WebActivity;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.util.Const;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.widget.RoleDialog;

import okhttp3.FormBody;

public class SugarPressureActivity extends BaseActivity {

    private LinearLayout ll_sugar;
    private LinearLayout ll_pressure;

    /**
     * The annotation is needed because `setLetterSpacing` below exists only from API 21 onward.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sugar_pressure);
        setLeft(0, R.mipmap.ic_esc);
        setStatusBarColor();
        setTitleText("健康e健康");
        // Restyles the title view that `setTitleText` just filled, giving it black bold 18dp text
        // with extra letter spacing.
        TextView tx_title_center = findViewById(R.id.tx_title_center);
        tx_title_center.setTextColor(getResources().getColor(R.color.black));
        tx_title_center.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        tx_title_center.getPaint().setFakeBoldText(true);
        tx_title_center.setLetterSpacing(((float) 0.09));
        // Runs after `setContentView`, because `init` looks up views from that layout.
        init();
    }

    private void init() {
        ll_sugar = findViewById(R.id.ll_sugar);
        ll_pressure = findViewById(R.id.ll_pressure);
        // A tap sends the request with `is_rt` set to 1.
        ll_sugar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadKXGL ();
            }
        });
        // A tap sends the request with `is_xy` set to 1.
        ll_pressure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               loadKXGLXY();
            }
        });

    }

    /**
     * Shows a modal progress dialog, builds the form from stored user and location data, and posts
     * it; the reply decides between opening WebActivity and showing a tip.
     */
    private void loadKXGL () {
        RoleDialog.show(SugarPressureActivity.this, R.string.pull_to_refresh_footer_refreshing_label, true);
        int gender = SharedPredUtils.GetUser(context).getSex();
        // A stored sex of 0 is sent as 1, while other values go through unchanged: 0 becomes "1",
        // and 2 stays "2".
        if(gender == 0){
            gender = 1;
        }
        // The body is built outside the callback's try block, so any failure while reading
        // preferences here is not turned into a tip.
        FormBody body = new FormBody.Builder()
                .add("phone", SharedPredUtils.GetUser(context).getPhone())
                .add("sex", gender+"")
                .add("nickname", SharedPredUtils.GetUser(context).getNickname())
                .add("province", SharedPredUtils.GetLocation(context).getRec_province())
                .add("city", SharedPredUtils.GetLocation(context).getRec_city())
                .add("area", SharedPredUtils.GetLocation(context).getRec_area())
                .add("is_rt", "1")
                .add("is_xy", "0")
                .build();
        // The URL is the fixed base plus whatever `StrUtil.GetEncryption()` returns, computed
        // again for each request.
        OkHttpClientManager.getInstance(context).postAsynHttp(Const.CONNECTOTHER + StrUtil.GetEncryption(), body, new NetResultCallback() {
            @Override
            public void onResult(String obj) {
                // Dismissing first means the dialog closes on every result, including a reply that
                // cannot be parsed.
                RoleDialog.dismissDialog();
                try {
                    Gson gson = new Gson();
                    // For an empty body Gson returns null, and the following `isSuccess()` call
                    // then lands in the catch below.
                    ResponBean<String> entity = gson.fromJson(obj, new TypeToken<ResponBean<String>>() {
                    }.getType());
                    if (entity.isSuccess()) {
                        Bundle bundle = new Bundle();
                        // The page address comes from `getData().getMessage()` and is handed to
                        // WebActivity together with a fixed title.
                        bundle.putString("url",entity.getData().getMessage());
                        bundle.putString("title","健康e健康");
                        jumpNewActivity(WebActivity.class, bundle);
                    } else {
                        tip(entity.getResultNote());
                    }
                } catch (Exception e) {
                    tip("接口异常");
                }
            }
            @Override
            public void onError(String obj) {
                // A transport failure also closes the dialog, so the screen is never left blocked.
                RoleDialog.dismissDialog();
                tip("接口回调失败");
            }
        });
    }
    /**
     * Mirrors `loadKXGL` with the flags swapped (`is_rt` 0, `is_xy` 1); any change to the form or
     * the response handling has to be made in both.
     */
    private void loadKXGLXY () {
        RoleDialog.show(SugarPressureActivity.this, R.string.pull_to_refresh_footer_refreshing_label, true);
        int gender = SharedPredUtils.GetUser(context).getSex();
        if(gender == 0){
            gender = 1;
        }
        FormBody body = new FormBody.Builder()
                .add("phone", SharedPredUtils.GetUser(context).getPhone())
                .add("sex", gender+"")
                .add("nickname", SharedPredUtils.GetUser(context).getNickname())
                .add("province", SharedPredUtils.GetLocation(context).getRec_province())
                .add("city", SharedPredUtils.GetLocation(context).getRec_city())
                .add("area", SharedPredUtils.GetLocation(context).getRec_area())
                .add("is_rt", "0")
                .add("is_xy", "1")
                .build();
        OkHttpClientManager.getInstance(context).postAsynHttp(Const.CONNECTOTHER + StrUtil.GetEncryption(), body, new NetResultCallback() {
            @Override
            public void onResult(String obj) {
                RoleDialog.dismissDialog();
                try {
                    Gson gson = new Gson();
                    ResponBean<String> entity = gson.fromJson(obj, new TypeToken<ResponBean<String>>() {
                    }.getType());
                    if (entity.isSuccess()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url",entity.getData().getMessage());
                        bundle.putString("title","健康e健康");
                        jumpNewActivity(WebActivity.class, bundle);
                    } else {
                        tip(entity.getResultNote());
                    }
                } catch (Exception e) {
                    tip("接口异常");
                }
            }
            @Override
            public void onError(String obj) {
                RoleDialog.dismissDialog();
                tip("接口回调失败");
            }
        });
    }
}
