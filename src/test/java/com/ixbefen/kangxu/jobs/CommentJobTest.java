/*
 * Reviews a received order and then one of its goods, reading the results back from ShopServer's
 * shared state. Each test buys sku 21 through CheckoutJobTest with a message made unique by
 * nanoTime, so CheckoutJobTest.order can find that order again among the orders of earlier runs.
 * The order is shipped and set to status "5" by hand, then its review screen is opened from the
 * list for that status. Order reviews must carry text but may have no stars. A reviewed order
 * reaches status "12", and each goods line gets is_comment "1".
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.products.CommentActivity;
import com.ixbefen.kangxu.activity.products.CommentProductActivity;
import com.ixbefen.kangxu.activity.products.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.shop.ShopServer;

/** Review a received order and its goods. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

    /** The review screen of a bought, shipped and received order, opened from the "to review" tab. */
    private static CommentActivity reviewScreen(String message) throws Exception {
        // The purchase is paid by balance, so the order can be shipped next.
        String orderno = CheckoutJobTest.buyNowPaidByBalance(message).get("orderno").getAsString();
        ShopServer.ship(orderno);
        synchronized (ShopServer.class) {
            // The status is written straight into the server state under the lock, without an app
            // step.
            CheckoutJobTest.order("1001", message).addProperty("order_status", "5"); // received
        }
        // The first row's txt_next button opens the review screen for the status-"5" order list.
        CartJobTest.rows(OrdersJobTest.listOf("5")).get(0).findViewById(R.id.txt_next).performClick();
        // CommentActivity is built from the intent recorded by that tap.
        return Robolectric.buildActivity(CommentActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void reviewOrderAndItsGoods() throws Exception {
        String message = "job16 " + System.nanoTime();
        CommentActivity review = reviewScreen(message);
        review.findViewById(R.id.txt_commit).performClick();
        // Submitting before any text is entered is refused with a toast.
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
        // All three star bars are set to their highest value before the text is filled in.
        for (int id : new int[]{R.id.starBar_fwtd, R.id.starBar_wl, R.id.starBar_fh}) tapLastStar(review.findViewById(id));
        ((EditText) review.findViewById(R.id.edit_content)).setText("送货很快");
        review.findViewById(R.id.txt_commit).performClick();
        StandIns.await("order reviewed", review::isFinishing);
        JsonObject order = CheckoutJobTest.order("1001", message);
        assertEquals("12", order.get("order_status").getAsString());
        // The full star taps give ship_grade "5".
        assertEquals("5", order.getAsJsonObject("comment").get("ship_grade").getAsString());

        // The review screen lists the order's goods; the first row's txt_pj opens that item's own
        // review.
        CartJobTest.rows(review.findViewById(R.id.list_view)).get(0).findViewById(R.id.txt_pj).performClick();
        CommentProductActivity goods = Robolectric.buildActivity(CommentProductActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) goods.findViewById(R.id.edit_content)).setText("效果不错");
        tapLastStar(goods.findViewById(R.id.starBar));
        goods.findViewById(R.id.txt_commit).performClick();
        StandIns.await("goods reviewed", goods::isFinishing);
        // order is the object fetched before the goods review, so this reads the server's change
        // to it.
        assertEquals("1", order.getAsJsonArray("order_object").get(0).getAsJsonObject().get("is_comment").getAsString());

        // the product page counts the five-star review as good
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("skuid", "21")).setup().get();
        // The null check covers the time before the page's views exist; one five-star review gives
        // a 100% good rate.
        StandIns.await("good reviews", () -> page.findViewById(R.id.txt_praise) != null
                && "100%".equals(((TextView) page.findViewById(R.id.txt_praise)).getText().toString()));
    }

    @Test
    public void reviewWithoutStars() throws Exception {
        // The text alone is enough; the star bars are left untouched.
        String message = "job16 no stars " + System.nanoTime();
        CommentActivity review = reviewScreen(message);
        ((EditText) review.findViewById(R.id.edit_content)).setText("包装完好");
        review.findViewById(R.id.txt_commit).performClick();
        StandIns.await("order reviewed", review::isFinishing);
        assertEquals("12", CheckoutJobTest.order("1001", message).get("order_status").getAsString());
    }

    private static void tapLastStar(android.view.View star) {
        // The event's down time and event time are both set to the current uptime.
        long t = SystemClock.uptimeMillis();
        // An x of 10000 lies past the right end of any star bar, so the touch lands on the last
        // star.
        star.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10000, 1, 0));
    }
}
