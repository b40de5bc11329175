/*
 * An about screen. It styles the title, shows the app version, and offers two text links that open
 * WebActivity with a url and title extra. A phone icon asks for confirmation before opening the
 * dialer. Everything is wired once in onCreate, and the screen keeps no other state.
 */
package com.ixbefen.kangxu.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.WebActivity;
import com.ixbefen.kangxu.base.BaseActivity;

public class ContactActivity extends BaseActivity {

    private TextView tv_version;
    private ImageView img_phone;
    private TextView tv_serviceagreement, tv_privacypolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        setLeft(0, R.mipmap.authenticate_return);
        setTitleText("关于我们");
        setStatusBarColor();
        TextView tv_tc_title = findViewById(R.id.tx_title_center);
        //字体设置
        tv_tc_title.setTextColor(getResources().getColor(R.color.qblack));
        tv_tc_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        TextPaint tp = tv_tc_title.getPaint();
        tp.setFakeBoldText(true);
        img_phone = findViewById(R.id.img_phone);
        img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhone("4001234567");
            }
        });
        tv_serviceagreement = findViewById(R.id.tv_serviceagreement);
        tv_privacypolicy = findViewById(R.id.tv_privacypolicy);
        tv_serviceagreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 服务协议
                Intent service = new Intent(context, WebActivity.class);//webview页面显示
                service.putExtra("url", "http://m.shop.example/themes/protocol");
                service.putExtra("title","安禾健康平台协议");
                context.startActivity(service);
            }
        });
        tv_privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐私政策
                Intent service = new Intent(context, WebActivity.class);//webview页面显示
                service.putExtra("url", "http://m.shop.example/themes/protocol");
                service.putExtra("title","安禾健康平台协议");
                context.startActivity(service);
            }
        });
        tv_version = findViewById(R.id.tv_version);
        // Wraps the version name in parentheses, so a versionName of 2.1 shows as "(Ver:2.1)".
        tv_version.setText("(Ver:" + getVersionName() + ")");

    }

    /**
     * Reads versionName from this package's own PackageInfo. If the lookup fails, the error is
     * only logged and the fixed fallback string is returned.
     */
    private String getVersionName() {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            String VerName = info.versionName;

            return VerName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "(Ver:1.0.0)";
    }

    /**
     * Confirms before dialing. The positive button sends ACTION_DIAL with a tel: Uri, which opens
     * the dialer with the number filled in rather than placing the call. The negative button just
     * closes the dialog.
     */
    public void onPhone(final String phone) {
        new AlertDialog.Builder(this).setTitle("您确定要拨打电话吗？").setMessage("" + phone)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                .parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();

    }
}
