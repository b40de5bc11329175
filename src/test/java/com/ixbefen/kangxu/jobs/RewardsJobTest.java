/*
 * Seeds the server with copies of a freshly paid order, reassigned to user 1003, one plain and two
 * with set disbursements. It then logs in as the account whose role is "5" and walks from the main
 * page's account tab to the reward hub. From there it opens my team, then the first member's team,
 * which must be 李医生's. Back in the hub it opens the commission orders, picks 2000-01-01 as the
 * start date and queries. The title's total must equal the exact BigDecimal sum of the listed
 * amounts, and the last row must open the seeded order.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixbefen.kangxu.MainActivity;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.products.OrderActivity;
import com.ixbefen.kangxu.activity.reward.MyOrderRewardActivity;
import com.ixbefen.kangxu.activity.reward.MyRewardDetailActivity;
import com.ixbefen.kangxu.activity.reward.MyTeamAvtivity;
import com.ixbefen.kangxu.activity.reward.MyTeamDoctorAvtivity;
import com.ixbefen.kangxu.model.OrderAmountModel;
import com.ixbefen.kangxu.util.SharedPredUtils;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.shop.ShopServer;

/** Rewards, from the account page: my team, a doctor member's team, commission orders from a date picked, after a tab. */
@RunWith(RobolectricTestRunner.class)
public class RewardsJobTest {

    @Test
    public void teamMemberAndDateRange() throws Exception {
        // deepCopy leaves the order as stored untouched. The copy gets its own number (the paid
        // number plus "3") and user 1003.
        JsonObject paid = CheckoutJobTest.buyNowPaidByBalance("job27 " + System.nanoTime()).deepCopy(); // made a member's (李医生's) order
        String orderno = paid.get("orderno").getAsString() + "3";
        paid.addProperty("orderno", orderno);
        paid.addProperty("custom_id", "1003");
        synchronized (ShopServer.class) {
            // Appends under the ShopServer class lock, like every other direct edit of the server
            // state in these tests.
            ShopServer.state().getAsJsonArray("orders").add(paid);
            for (String disbursements : new String[] {"50.40", "37.90"}) { // commissions 2.05 + 5.04 + 3.79 don't sum exactly in a double
                JsonObject more = paid.deepCopy();
                // Each extra copy's number is the base number plus its amount, so all three rows
                // are distinct orders.
                more.addProperty("orderno", orderno + disbursements);
                more.addProperty("disbursements", disbursements);
                ShopServer.state().getAsJsonArray("orders").add(more);
            }
        }
        StandIns.logIn("13800138000", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // The stored user's role must be "5" before the account page is opened.
        assertEquals("5", SharedPredUtils.GetUser(app).getRole()); // the role the account page reads, from the login
        // Location permission is granted before MainActivity is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rd_menu_account).performClick();
        StandIns.await("account page", () -> main.findViewById(R.id.ll_my_doctor) != null);
        main.findViewById(R.id.ll_my_doctor).performClick();
        MyOrderRewardActivity hub = Robolectric.buildActivity(MyOrderRewardActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        hub.findViewById(R.id.rl_team).performClick();
        MyTeamAvtivity team = Robolectric.buildActivity(MyTeamAvtivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        GridView doctors = team.findViewById(R.id.grid_doctor);
        StandIns.await("team", () -> doctors.getAdapter().getCount() > 0);
        // Clicks grid position 0 with no view. The member page comes from the intent this click
        // queues.
        doctors.performItemClick(null, 0, 0);
        MyTeamDoctorAvtivity member = Robolectric.buildActivity(MyTeamDoctorAvtivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        StandIns.await("member's team", () -> "李医生".equals(((TextView) member.findViewById(R.id.tv_name)).getText().toString()));

        hub.findViewById(R.id.tv_order).performClick();
        MyRewardDetailActivity orders = Robolectric.buildActivity(MyRewardDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        orders.findViewById(R.id.tv_start_time).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(2000, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await("start date", () -> "2000-01-01".equals(((TextView) orders.findViewById(R.id.tv_start_time)).getText().toString()));
        ListView rows = orders.findViewById(R.id.list_view);
        orders.findViewById(R.id.tv_already).performClick(); // 已分成 (none settled) is empty; 查询 lists all orders under 所有订单 again
        orders.findViewById(R.id.imv_ss).performClick();
        StandIns.await("commission orders", () -> rows.getAdapter().getCount() > 0);
        // BigDecimal.valueOf(double) goes through the double's shortest decimal string, so 2.05,
        // 5.04 and 3.79 add to exactly 10.88. setScale(2) then prints it as "10.88", and throws if
        // an amount has more than two decimals.
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            total = total.add(BigDecimal.valueOf(((OrderAmountModel) rows.getAdapter().getItem(i)).getAmount()));
        }
        assertEquals("合计提成：¥" + total.setScale(2), ((TextView) orders.findViewById(R.id.tx_title_center)).getText().toString());
        rows.performItemClick(null, rows.getAdapter().getCount() - 1, 0); // the member's newest order, the superior's commission
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The opened order's number must contain the seeded base order number.
        StandIns.await("the member's order", () -> ((TextView) order.findViewById(R.id.txt_order_no)).getText().toString().contains(orderno));
    }
}
