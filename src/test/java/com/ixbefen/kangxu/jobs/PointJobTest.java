/*
 * Logs user 1001 in with a default address, opens the rewards hub with type 0 and picks the first
 * point good. It then submits the redemption and waits until the user's points drop by 100 and a
 * PayResultActivity start is queued. points() reads a user's point balance from ShopServer state
 * under the class monitor and returns -1 when the user is not found.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.account.MyRewardActivity;
import com.ixbefen.kangxu.activity.products.PayResultActivity;
import com.ixbefen.kangxu.activity.products.PointOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.shop.ShopServer;

/** Redeem points for goods, with the default address. */
@RunWith(RobolectricTestRunner.class)
public class PointJobTest {

    static int points(String me) {
        // Takes the ShopServer.class monitor, the same one other tests hold while editing the
        // shared state.
        synchronized (ShopServer.class) {
            for (JsonElement u : ShopServer.state().getAsJsonArray("users"))
                if (u.getAsJsonObject().get("custom_id").getAsString().equals(me)) return u.getAsJsonObject().get("point").getAsInt();
        }
        return -1;
    }

    @Test
    public void redeemPointGoods() throws Exception {
        // This class has no @Before, so StandIns is started here.
        StandIns.start();
        CheckoutJobTest.address("1001");
        StandIns.logIn("13800138000", "123456");
        // Read before redeeming; the final wait expects exactly 100 fewer.
        int before = points("1001");
        Intent rewards = new Intent(RuntimeEnvironment.getApplication(), MyRewardActivity.class).putExtra("type", 0);
        MyRewardActivity hub = Robolectric.buildActivity(MyRewardActivity.class, rewards).setup().get();
        // The grid may not exist until the hub's content loads, so the view and its adapter count
        // are both polled.
        StandIns.await("point goods", () -> hub.findViewById(R.id.grid_list) != null && ((GridView) hub.findViewById(R.id.grid_list)).getAdapter().getCount() > 0);
        GridView goods = hub.findViewById(R.id.grid_list);
        // Clicks position 0 without a row view, which is expected to start the redemption screen
        // for the first good.
        goods.performItemClick(null, 0, 0);

        Intent redeem = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The redemption intent carries the price as the string "100", the amount the final wait
        // subtracts.
        assertEquals("100", redeem.getStringExtra("point"));
        PointOrderActivity order = Robolectric.buildActivity(PointOrderActivity.class, redeem).setup().get();
        TextView receiver = order.findViewById(R.id.tv_receiver);
        StandIns.await("address", () -> receiver.getText().length() > 0);
        order.findViewById(R.id.txt_submit).performClick();
        // Submit opens a confirmation popup; its sure button sends the redemption.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_sure).performClick();
        StandIns.await("redeemed", () -> points("1001") == before - 100);
        StandIns.await("result", () -> {
            // peek rather than get, so polling does not consume a start it is not yet looking for.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(PayResultActivity.class.getName());
        });
    }
}
