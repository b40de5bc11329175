/*
 * Drives the product detail page under Robolectric against the shop server's JSON state. Each test
 * opens ProductDetailActivity with a "skuid" extra, taps its views, and checks what the page shows
 * and how the server tables (carts, favs, ucoupons) change. Counts are taken before an action, and
 * the new count is awaited after it, so rows left by earlier runs do not matter. count() here and
 * SearchJobTest.cartCount() read those tables. ProductDetailActivity.normString and skuid are
 * static fields that the tests read as the page's current spec and sku.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.products.OrderDetailActivity;
import com.ixbefen.kangxu.activity.products.ProductDetailActivity;
import com.ixbefen.kangxu.widget.MoneyView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.shop.ShopServer;

/** The product page: details, add to cart, favourite, claim a coupon, buy now. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobTest {

    /** How many entries of the table on the server belong to the user (with key = value when given). */
    static int count(String table, String me, String key, String value) {
        // Walks the named array and counts entries whose custom_id equals me. A null key skips the
        // second test, so count("ucoupons", "1003", null, null) counts all of that user's coupons,
        // while count("favs", "1003", "goods_id", "11") counts only favourites of goods 11.
        int n = 0;
        for (JsonElement e : ShopServer.state().getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            // Every entry needs custom_id, and key when one is given. Otherwise get() returns null
            // and getAsString() throws.
            if (o.get("custom_id").getAsString().equals(me) && (key == null || o.get(key).getAsString().equals(value)))
                n++;
        }
        return n;
    }

    @Test
    public void productPageServesTheBuyer() throws Exception {
        StandIns.logIn("13700137000", "123456");
        // Drops all of user 1003's favourites, not only goods 11, under the ShopServer class lock.
        // The later check can then ask for exactly one. removeIf on the asList() view edits the
        // server's array itself.
        synchronized (ShopServer.class) { // not yet a favourite, whatever ran before
            ShopServer.state().getAsJsonArray("favs").asList().removeIf(f -> f.getAsJsonObject().get("custom_id").getAsString().equals("1003"));
        }
        // Baselines for the awaits below: the cart's total item count and the number of claimed
        // coupons.
        int inCart = SearchJobTest.cartCount("1003"), coupons = count("ucoupons", "1003", null, null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("skuid", "11");
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
        // Details count as loaded once a spec string exists and the trimmed name begins with the
        // product's title.
        StandIns.await("details", () -> ProductDetailActivity.normString.length() > 0
                && ((TextView) page.findViewById(R.id.txt_name)).getText().toString().trim().startsWith("维生素C咀嚼片"));

        page.findViewById(R.id.txt_add_cart).performClick();
        // Add to cart must raise the server-side item count by exactly one over the baseline.
        StandIns.await("in the cart", () -> SearchJobTest.cartCount("1003") == inCart + 1);
        page.findViewById(R.id.ll_collection).performClick();
        StandIns.await("a favourite", () -> count("favs", "1003", "goods_id", "11") == 1);

        page.findViewById(R.id.ll_coupons).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView offered = popup.getContentView().findViewById(R.id.list_view);
        // getView builds a fresh row for position 1 without any layout. Its amount must read
        // "9.0", and its end time must not contain "null".
        View discount = offered.getAdapter().getView(1, null, offered); // 9折, ending 15 days after it is claimed
        assertEquals("9.0", ((TextView) discount.findViewById(R.id.txt_amount)).getText().toString());
        assertFalse(((TextView) discount.findViewById(R.id.txt_end_time)).getText().toString().contains("null"));
        // Claims the coupon at position 0. The server must then hold one more ucoupons entry for
        // this user.
        offered.getAdapter().getView(0, null, offered).findViewById(R.id.txt_receive_coupon).performClick();
        StandIns.await("coupon claimed", () -> count("ucoupons", "1003", null, null) == coupons + 1);

        page.findViewById(R.id.txt_buy_now).performClick();
        // Buy now starts an activity instead of opening a popup. The queued intent must target
        // OrderDetailActivity and carry skuid "11".
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("11", buy.getStringExtra("skuid"));
    }

    /** Back on a product's page after another product's, buy now buys the product shown. */
    @Test
    public void backOnAnEarlierPageBuysItsProduct() throws Exception {
        StandIns.logIn("13700137000", "123456");
        // Page 11 loads, then stops. Page 21 then loads and stops, and page 11 resumes. skuid is a
        // static field shared by every instance of the page, so this checks that buy now on the
        // resumed page still sends 11.
        ActivityController<ProductDetailActivity> first = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("skuid", "11")).setup();
        StandIns.await("details of 11", () -> ProductDetailActivity.normString.length() > 0);
        first.pause().stop();
        ProductDetailActivity second = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("skuid", "21")).setup().pause().stop().get();
        StandIns.await("details of 21", () -> ((TextView) second.findViewById(R.id.txt_name)).getText().length() > 0);
        first.restart().start().resume();
        // Clears intents queued earlier, so the next started activity read below is the one this
        // click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        first.get().findViewById(R.id.txt_buy_now).performClick();
        assertEquals("11", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("skuid"));
    }

    /** Closed, a flash-sale page's countdown stops. */
    @Test
    public void closedFlashSaleCountdownStops() throws Exception {
        StandIns.start();
        ActivityController<ProductDetailActivity> page = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("skuid", "12")).setup();
        TextView left = page.get().findViewById(R.id.txt_dmx);
        // The countdown reads days, then 天, then hh:mm:ss, e.g. "2天05:13:09".
        StandIns.await("countdown", () -> left.getText().toString().matches("\\d+天\\d\\d:\\d\\d:\\d\\d"));
        // The text is read after destroy. Idling the main looper for 3 seconds then runs any ticks
        // due in that time, and the text must not change.
        page.pause().stop().destroy();
        String shown = left.getText().toString();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(shown, left.getText().toString());
    }

    /** The spec picker: each value once; a combination that exists becomes the sku bought; one that does not or is sold out cannot be added. */
    @Test
    public void specPickerFollowsTheChosenSku() throws Exception {
        StandIns.logIn("13700137000", "123456");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("skuid", "11");
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
        StandIns.await("details", () -> ProductDetailActivity.normString.length() > 0);
        // Opens the spec picker popup. Its commit button is the add button checked below.
        page.findViewById(R.id.ll_product_norm).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView add = picker.findViewById(R.id.commit_btn);
        ArrayList<View> orange = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects every view whose text contains 橙味. Exactly one means the
        // value is listed once, even though more than one sku has it.
        picker.findViewsWithText(orange, "橙味", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, orange.size());
        assertEquals("加入购物车", add.getText().toString());
        // Value chips are found by tag, so each chip's tag is its value text.
        picker.findViewWithTag("100片").performClick();
        // Sku 12 means three things together: the static skuid is "12", the button still offers
        // 加入购物车, and the page price is 35.00.
        BooleanSupplier twelve = () -> ProductDetailActivity.skuid.equals("12") && "加入购物车".equals(add.getText().toString())
                && ((MoneyView) page.findViewById(R.id.txt_price)).getMoneyText().toString().equals("35.00"); // on flash sale
        // normString puts two spaces before each chosen value.
        StandIns.await("sku 12 and its picker entries", () -> twelve.getAsBoolean() && ProductDetailActivity.normString.equals("  100片  橙味"));
        picker.findViewWithTag("橙味").performClick(); // 100片 橙味 still
        StandIns.await("sku 12 kept", twelve);
        // before is the cart total for the final check. of12 counts sku 12 alone.
        int before = SearchJobTest.cartCount("1003"), of12 = SearchJobTest.cartCount("1003", "12");
        add.performClick();
        StandIns.await("sku 12 in the cart", () -> SearchJobTest.cartCount("1003", "12") == of12 + 1);
        picker.findViewWithTag("60片").performClick(); // and at once 橙味: 60片 橙味 is sku 11, whatever page the taps met
        picker.findViewWithTag("橙味").performClick();
        BooleanSupplier eleven = () -> ProductDetailActivity.skuid.equals("11") && ProductDetailActivity.normString.equals("  60片  橙味")
                && ((MoneyView) page.findViewById(R.id.txt_price)).getMoneyText().toString().equals("29.90");
        StandIns.await("sku 11", eleven);
        int of11 = SearchJobTest.cartCount("1003", "11");
        add.performClick();
        StandIns.await("sku 11 in the cart", () -> SearchJobTest.cartCount("1003", "11") == of11 + 1);
        picker.findViewWithTag("100片").performClick();
        StandIns.await("sku 12 again", twelve);

        // 100片 with 柠檬味 matches no sku. The button switches to 暂时缺货 at once, without an await.
        picker.findViewWithTag("柠檬味").performClick(); // 100片 and 柠檬味: no such sku
        assertEquals("暂时缺货", add.getText().toString());
        add.performClick();
        // Runs pending main-thread work, so a request posted by the click would have time to land.
        // The total must then be exactly the two adds above.
        ShadowLooper.idleMainLooper();
        assertEquals(before + 2, SearchJobTest.cartCount("1003"));
        picker.findViewWithTag("60片").performClick(); // 60片 柠檬味: sold out
        assertEquals("暂时缺货", add.getText().toString());
        picker.findViewWithTag("橙味").performClick(); // 60片 橙味
        // Picking an existing combination after a sold-out one must restore sku 11, with its spec
        // string and price.
        StandIns.await("sku 11 after the sold-out one", eleven);
    }
}
