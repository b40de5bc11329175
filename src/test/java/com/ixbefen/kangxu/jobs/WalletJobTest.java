/*
 * Checks the wallet against the server: a top-up is reported the way the payment provider would
 * report it, then the wallet, its top-up list and that top-up's details are checked. topUp posts a
 * paid wxpay notice for a customer id to Const.RECHARGE. The test reports one for customer 1003
 * before logging in and opening the wallet, so the balance it reads already includes it. The
 * expected balance is not computed. It is read from the server through CheckoutJobTest.balance,
 * and the shown text must match it to two decimals.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.account.MyWalletActivity;
import com.ixbefen.kangxu.activity.account.RechargeDetailActivity;
import com.ixbefen.kangxu.activity.account.RechargeListActivity;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.StrUtil;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallet shows the balance; its top-up list opens a top-up's details. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    /** The payment provider reports a paid top-up of the user's balance. */
    static void topUp(String me, String orderNo, String amount) throws Exception {
        // The StrUtil.GetEncryption() result is appended to the Const.RECHARGE URL. The response
        // is closed unread, so topUp only makes the call.
        new OkHttpClient().newCall(new Request.Builder().url(Const.RECHARGE + StrUtil.GetEncryption())
                .post(new FormBody.Builder().add("custom_id", me).add("order_no", orderNo)
                        .add("payment_type", "wxpay").add("amount", amount).build()).build()).execute().close();
    }

    @Test
    public void balanceAndTopUps() throws Exception {
        StandIns.start();
        // "CZ" plus nanoTime gives each run its own order number, which the detail screen must
        // echo at the end.
        String orderNo = "CZ" + System.nanoTime();
        topUp("1003", orderNo, "50");
        StandIns.logIn("13700137000", "123456");
        double balance = CheckoutJobTest.balance("1003");
        Application app = RuntimeEnvironment.getApplication();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // For example, a balance of 150.5 must show as "150.50元".
        assertEquals(String.format("%.2f元", balance), ((TextView) wallet.findViewById(R.id.txt_amount)).getText().toString());

        wallet.findViewById(R.id.txt_recharge_list).performClick();
        RechargeListActivity topUps = Robolectric.buildActivity(RechargeListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = topUps.findViewById(R.id.list_view);
        // The adapter is set only once the list arrives, so the wait checks for null before it
        // counts.
        StandIns.await("top-ups", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2); // and an earlier one
        // Row 0 must be this run's top-up of 50, shown with a sign and two decimals, so the list
        // puts the newest first.
        assertEquals("+50.00", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_recharge)).getText().toString());
        // This fires the item listener for position 0 without a row view; the intent that click
        // starts is used to build the detail screen.
        list.performItemClick(null, 0, 0);
        RechargeDetailActivity detail = Robolectric.buildActivity(RechargeDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The matching order number shows that the list passed the chosen top-up on to the detail
        // screen.
        assertEquals(orderNo, ((TextView) detail.findViewById(R.id.txt_no)).getText().toString());
    }
}
