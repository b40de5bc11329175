/*
 * Receives WeChat's answer to a pay request and forwards to a result screen. The order number and
 * price are read from the "pay" preferences. Each incoming intent is handed to the WeChat API,
 * which calls back onReq or onResp on this activity. A successful payment goes to
 * PayResultActivity, any other outcome to OrderActivity, and the activity then finishes.
 */
package com.ixbefen.kangxu.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ixbefen.kangxu.activity.products.OrderActivity;
import com.ixbefen.kangxu.activity.products.PayResultActivity;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.util.Const;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat app calls back here with the pay answer; the order number and price are the ones the
 * checkout or the order screen kept in the "pay" preferences when it sent the pay request.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is created for the app id in Const and the launching intent is parsed at once.
        api = WXAPIFactory.createWXAPI(this, Const.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new answer.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        SharedPreferences pay = getSharedPreferences("pay", MODE_PRIVATE);
        Bundle bundle = new Bundle();
        // An order number that was never stored becomes an empty string.
        bundle.putString("orderno", pay.getString("orderno", ""));
        // Only ERR_OK counts as paid; cancellation and every error code take the failure branch.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            tip("支付成功");
            bundle.putString("price", pay.getString("price", ""));
            bundle.putString("paytype", "wxpay");
            jumpNewActivity(PayResultActivity.class, bundle);
        } else {
            tip("支付失败");
            jumpNewActivity(OrderActivity.class, bundle);
        }
        // Finishes this screen so it does not stay on the back stack behind the result screen.
        finish();
    }
}
