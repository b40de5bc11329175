/*
 * Shows the signed-in user's balance as stored by SharedPredUtils, formatted by MathUtil.GettwoXS
 * with a yuan suffix. The records link opens RechargeListActivity.
 */
package com.ixbefen.kangxu.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.util.MathUtil;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.view.home.MyWalletView;

/**
 * The wallet: the signed-in user's balance as stored locally (a recharge updates it), and the
 * way to the recharge records.
 */
public class MyWalletActivity extends BaseActivity implements MyWalletView {
    private TextView txt_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        setLeft(0, R.mipmap.ic_exit_s);
        setStatusBarColor();
        setTitleText("我的钱包");
        txt_amount = findViewById(R.id.txt_amount);
        findViewById(R.id.txt_recharge_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpNewActivity(RechargeListActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is read in onResume rather than onCreate, so when the user comes back from a
        // screen that changed the stored user, the new amount is shown.
        setAmount(MathUtil.GettwoXS(SharedPredUtils.GetUser(context).getAmount()) + "元");
    }

    @Override
    public void setAmount(String amount) {
        txt_amount.setText(amount);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        tip("网络异常");
    }

    @Override
    public void onShow(String msg) {
        tip(msg);
    }
}
