/*
 * Covers the JavaScript bridge that a web page uses to call into the app. Robolectric does not run
 * the page's script, so the tests fetch the object registered as jsCallJavaObj from the shadow
 * WebView and call showBigImg by reflection. With "goodsadd" the call adds the SKU to the cart,
 * which CartJobTest.inCart measures against a count taken just before. With "goods" the call opens
 * the product screen. The first test reaches the page from the article list. The second calls in
 * from its own thread, then moves the page to another host and expects the bridge to start
 * nothing.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.products.ArticleActivity;
import com.ixbefen.kangxu.activity.products.ProductDetailActivity;
import com.ixbefen.kangxu.activity.products.WebActivity;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An article opens in the web page; its JS bridge adds to the cart and opens a product. */
@RunWith(RobolectricTestRunner.class)
public class WebJobTest {

    @Test
    public void articleBridgeAddsToCartAndOpensProduct() throws Exception {
        StandIns.logIn("13900139000", "123456");
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class).putExtra("category_id", "1");
        ArticleActivity articles = Robolectric.buildActivity(ArticleActivity.class, mine).setup().get();
        ListView list = articles.findViewById(R.id.list_view);
        StandIns.await("articles", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The date must be four digits, two and two with hyphens.
        assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        list.performItemClick(null, 0, 0);

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        // The URL prefix shows the page came from the kangxu.server site.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(System.getProperty("kangxu.server") + "page/a"));
        Object bridge = shadowOf(view).getJavascriptInterface("jsCallJavaObj");
        // getMethod finds public methods only; setAccessible is still needed if the bridge's class
        // itself is not public, since otherwise invoke throws IllegalAccessException.
        Method js = bridge.getClass().getMethod("showBigImg", String.class, String.class); // what the page's script calls
        js.setAccessible(true);
        // The cart is counted first, so the check is one more than before, whatever the cart held.
        int before = CartJobTest.inCart("1002", "21");
        js.invoke(bridge, "21", "goodsadd");
        StandIns.await("added to cart", () -> CartJobTest.inCart("1002", "21") == before + 1);

        // No wait here: the product intent is expected to be queued as soon as invoke returns.
        js.invoke(bridge, "41", "goods");
        Intent product = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("41", product.getStringExtra("skuid"));
    }

    /** The page's script calls from its own thread; once the page has left the opened site, the bridge does nothing. */
    @Test
    public void bridgeAnswersOnTheUiThreadAndOnlyTheOpenedSite() throws Exception {
        StandIns.logIn("13900139000", "123456");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", System.getProperty("kangxu.server") + "page/a1");
        WebView view = Robolectric.buildActivity(WebActivity.class, page).setup().get().findViewById(R.id.web_view);
        Object bridge = shadowOf(view).getJavascriptInterface("jsCallJavaObj");
        Method js = bridge.getClass().getMethod("showBigImg", String.class, String.class);
        js.setAccessible(true);
        int before = CartJobTest.inCart("1002", "21");
        // A separate thread stands for the script's thread; an exception there does not reach the
        // test, so such a failure shows up only as the await below timing out.
        Thread script = new Thread(() -> {
            try {
                js.invoke(bridge, "21", "goodsadd");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        script.start();
        // join makes sure the call has returned before the cart is polled.
        script.join();
        StandIns.await("added to cart", () -> CartJobTest.inCart("1002", "21") == before + 1);

        view.loadUrl("http://elsewhere.example/offer");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        js.invoke(bridge, "41", "goods");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
