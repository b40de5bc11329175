package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixbefen.kangxu.MainActivity;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.account.ShoppingcartActivity;
import com.ixbefen.kangxu.activity.products.OrderDetailActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.shop.ShopServer;

/** The cart: select (one supplier at a time), change quantity, delete, check out. */
@RunWith(RobolectricTestRunner.class)
public class CartJobTest {

    /** The user's cart on the server, after putting these skus (count 2 each) in it when given. */
    static JsonArray cart(String me, String... skus) {
        JsonArray all = ShopServer.state().getAsJsonArray("carts"), mine = new JsonArray();
        // The ShopServer class lock is held across the replace and the read, so other code that
        // takes the same lock sees them as one step.
        synchronized (ShopServer.class) {
            if (skus.length > 0) {
                // Gson's asList is a view of the array, so removeIf drops the user's old entries
                // from the state itself. Given no skus, the call changes nothing and only reads.
                all.asList().removeIf(c -> c.getAsJsonObject().get("custom_id").getAsString().equals(me));
                for (String sku : skus) {
                    JsonObject c = new JsonObject();
                    // carid joins the user id and the sku, so 1003 and 21 give 100321, and each
                    // seeded sku gets its own cart id.
                    c.addProperty("carid", me + sku);
                    c.addProperty("custom_id", me);
                    c.addProperty("skuid", sku);
                    c.addProperty("count", 2);
                    all.add(c);
                }
            }
            for (JsonElement c : all) if (c.getAsJsonObject().get("custom_id").getAsString().equals(me)) mine.add(c);
        }
        return mine;
    }

    /** How many of this sku the user's cart on the server holds. */
    static int inCart(String me, String sku) {
        // Sums count over every entry with that sku; after cart("1003", "21") the answer for 21 is
        // 2.
        int n = 0;
        for (JsonElement c : cart(me))
            if (c.getAsJsonObject().get("skuid").getAsString().equals(sku)) n += c.getAsJsonObject().get("count").getAsInt();
        return n;
    }

    @Test
    public void selectChangeDeleteAndCheckOut() throws Exception {
        StandIns.start();
        cart("1003", "21", "41"); // 12.50 from supplier 1, 22.00 from supplier 2
        StandIns.logIn("13700137000", "123456");
        ShoppingcartActivity screen = Robolectric.buildActivity(ShoppingcartActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        StandIns.await("cart", () -> list.getAdapter().getCount() == 2);
        List<View> rows = rows(list);
        screen.findViewById(R.id.cb_all).performClick(); // select all: refused, two suppliers
        assertEquals("不同商家的药品不能一起购买", ShadowToast.getTextOfLatestToast());
        // The refusal also leaves the select-all box unchecked.
        assertEquals(false, ((android.widget.CheckBox) screen.findViewById(R.id.cb_all)).isChecked());

        rows.get(0).findViewById(R.id.ll_shop).performClick();
        // Selecting the first row alone gives 2 × 12.50 = 25.00.
        assertEquals("¥ 25.00", ((TextView) screen.findViewById(R.id.txt_now_price)).getText().toString());
        // With a supplier-1 row already selected, adding the supplier-2 row is refused.
        rows.get(1).findViewById(R.id.cb_shop).performClick();
        assertEquals("不同商家的药品不能一起购买", ShadowToast.getTextOfLatestToast());

        rows.get(0).findViewById(R.id.btnIncreasete).performClick();
        // The plus button sends the new count. The first entry, sku 21 (seeded first), goes from 2
        // to 3, and the total becomes 3 × 12.50 = 37.50.
        StandIns.await("count 3", () -> cart("1003").get(0).getAsJsonObject().get("count").getAsInt() == 3);
        StandIns.await("total", () -> ((TextView) screen.findViewById(R.id.txt_now_price)).getText().toString().equals("¥ 37.50"));

        // The rows are fetched again because the list may have rebuilt its views after the count
        // change; row 1 is the supplier-2 entry.
        rows(list).get(1).findViewById(R.id.btnDelete).performClick();
        // Both the server and the adapter must drop to one entry.
        StandIns.await("deleted", () -> cart("1003").size() == 1 && list.getAdapter().getCount() == 1);

        screen.findViewById(R.id.commit_tv).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // Only the selected sku 21 entry goes to the order, as a serializable list of one.
        assertEquals(1, ((List<?>) next.getSerializableExtra("list")).size());
    }

    /** A quantity field emptied: the minus button puts the count back and sends nothing. */
    @Test
    public void emptiedQuantityIsPutBack() throws Exception {
        StandIns.start();
        cart("1003", "21");
        StandIns.logIn("13700137000", "123456");
        ShoppingcartActivity screen = Robolectric.buildActivity(ShoppingcartActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        StandIns.await("cart", () -> list.getAdapter().getCount() == 1);
        View row = rows(list).get(0);
        EditText amount = row.findViewById(R.id.etAmount);
        amount.setText("");
        // With the field empty, the minus button puts back the last count, 2, instead of
        // decreasing it, and the server still holds 2.
        row.findViewById(R.id.btnDecreasete).performClick();
        assertEquals("2", amount.getText().toString());
        assertEquals(2, inCart("1003", "21"));
    }

    /** One supplier, but a prescription drug and an ordinary one cannot be bought together. */
    @Test
    public void prescriptionNotWithOrdinaryGoods() throws Exception {
        StandIns.start();
        cart("1003", "41", "31"); // supplier 2: 22.00, and a prescription drug
        StandIns.logIn("13700137000", "123456");
        ShoppingcartActivity screen = Robolectric.buildActivity(ShoppingcartActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        StandIns.await("cart", () -> list.getAdapter().getCount() == 2);
        List<View> rows = rows(list);
        rows.get(0).findViewById(R.id.ll_shop).performClick();
        rows.get(1).findViewById(R.id.ll_shop).performClick();
        // The second selection is refused, so the total comes from the first row alone: 2 × 22.00
        // = 44.00.
        assertEquals("处方药和非处方药不能一起购买", ShadowToast.getTextOfLatestToast());
        assertEquals("¥ 44.00", ((TextView) screen.findViewById(R.id.txt_now_price)).getText().toString());
    }

    /** The cart tab of the main screen reloads the cart when pulled down. */
    @Test
    public void cartTabReloadsOnPull() throws Exception {
        StandIns.start();
        cart("1003", "21");
        StandIns.logIn("13700137000", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Cart", "CART");
        // visible() attaches the window, so the SwipeRefreshLayout is laid out and can take touch
        // events.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        ListView list = main.findViewById(R.id.list_view);
        StandIns.await("cart", () -> list.getAdapter().getCount() == 1);
        // The server's cart grows to two entries while the screen is open; only a reload shows the
        // second one.
        cart("1003", "21", "41");
        SwipeRefreshLayout pull = main.findViewById(R.id.srh_view);
        long t = SystemClock.uptimeMillis();
        // A drag from y 100 down to 900 in steps of 60, fourteen moves in all, goes far enough for
        // the layout to start refreshing.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int y = 120; y <= 900; y += 60) pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 500, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 500, 900, 0));
        assertEquals(true, pull.isRefreshing());
        // the spinner's settling animation, which Robolectric does not run, ends in the refresh listener
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        // The reload must both show two rows and stop the spinner.
        StandIns.await("reloaded", () -> list.getAdapter().getCount() == 2 && !pull.isRefreshing());
    }

    /** Logged out with the cart open, then back from the login screen without logging in: the carts show their login prompt, not the login screen again. */
    @Test
    public void loggedOutCartsDoNotReopenLogin() throws Exception {
        StandIns.logIn("13700137000", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Cart", "CART");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ActivityController<ShoppingcartActivity> screen = Robolectric.buildActivity(ShoppingcartActivity.class).setup();
        StandIns.logOut();
        // Logging out may start activities; clearing them first means the check below sees only
        // what the restarts start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Both screens go through stop and restart, as when the user comes back from the login
        // screen without logging in.
        main.pause().stop().restart().start().resume();
        screen.pause().stop().restart().start().resume();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The cart screen shows its own login prompt instead of opening the login screen.
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.txt_login).getVisibility());
    }

    static List<View> rows(ListView list) {
        // Runs pending main-thread work first, so the adapter holds its latest data before layout.
        ShadowLooper.idleMainLooper();
        // Measuring and laying out at 1080 × 1920 makes the ListView create its child views. Only
        // rows that fit that area are returned, which covers the one or two rows these tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }
}
