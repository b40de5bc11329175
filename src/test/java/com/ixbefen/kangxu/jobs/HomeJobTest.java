/*
 * Exercises the home fragment of the main screen against the ShopServer seed. homeFillsAndLeadsOn
 * waits for the flash sale, themes, server menu and star products to load. It then checks the
 * update dialog and the coupon popup, adds the flash-sale item to the cart, and follows each entry
 * point, checking the intent it starts through next. emptyStarSlotAndRebuiltHome starts the screen
 * inside a block synchronized on ShopServer.class and taps an empty star slot. It then recreates
 * the activity outside the block and expects the star products to arrive.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbefen.kangxu.MainActivity;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.inquiry.InquiryHomeActivity;
import com.ixbefen.kangxu.activity.products.ProductDetailActivity;
import com.ixbefen.kangxu.activity.products.SearchProductActivity;
import com.ixbefen.kangxu.activity.products.WebActivity;
import com.ixbefen.kangxu.fragment.HomeVFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.shop.ShopServer;

/** The home page: flash sale, themes, server menu, coupon popup, search entry. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    @Test
    public void homeFillsAndLeadsOn() throws Exception {
        StandIns.logIn("13800138000", "123456");
        // The cart count for customer 1001 is taken before the screen loads, so the flash-sale add
        // below can be checked as exactly one more.
        int before = SearchJobTest.cartCount("1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShopServer.state().getAsJsonObject("version").addProperty("versionCode", "2"); // newer than the app's 1
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeVFragment home = null;
        // The home fragment is found by type among the fragments the activity attached. The copy
        // into page exists because a lambda can capture only effectively final locals.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeVFragment) home = (HomeVFragment) f;
        HomeVFragment page = home;
        LinearLayout menu = main.findViewById(R.id.ll_center);
        // These counts follow the server seed: one flash-sale item, four themes and five menu
        // entries.
        StandIns.await("home data", () -> page.getKillAdapter().getItemCount() == 1 && page.getThemesAdapter().getCount() == 4
                && menu.getChildCount() == 5);
        StandIns.await("star products", () -> main.findViewById(R.id.tv_amount_recommended) != null
                && ((TextView) main.findViewById(R.id.tv_amount_recommended)).getText().toString().startsWith("¥ ")
                && ((TextView) main.findViewById(R.id.tv_title_recommended)).getText().length() > 0);
        assertEquals(4, ((GridView) main.findViewById(R.id.grid_view)).getChildCount()); // every theme shows
        View third = page.getChildFragmentManager().findFragmentByTag("f2").getView(); // 专家专栏: both slots filled
        StandIns.await("third tab", () -> ((TextView) third.findViewById(R.id.tv_amount_two_recommended)).getText().toString().startsWith("¥ "));
        View first = page.getChildFragmentManager().findFragmentByTag("f0").getView(); // 明星产品: products other than 专家专栏's
        // The first tab's two titles are joined with | so that one contains check covers both.
        // Neither of the third tab's titles may appear in the joined text.
        String stars = ((TextView) first.findViewById(R.id.tv_title_recommended)).getText() + "|" + ((TextView) first.findViewById(R.id.tv_title_two_recommended)).getText();
        assertFalse(stars.contains(((TextView) third.findViewById(R.id.tv_title_recommended)).getText())
                || stars.contains(((TextView) third.findViewById(R.id.tv_title_two_recommended)).getText()));
        // The update dialog is expected because versionCode was set to 2 on the server before the
        // screen started.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && shadowOf((AlertDialog) d).getTitle().toString().startsWith("发现新版本")));
        // Set back to 1 once the dialog has been seen.
        ShopServer.state().getAsJsonObject("version").addProperty("versionCode", "1");

        // The coupon popup is taken as the latest popup window shown on the application.
        PopupWindow coupon = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(coupon.isShowing());
        coupon.getContentView().findViewById(R.id.img_submit).performClick();
        assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());

        RecyclerView kills = main.findViewById(R.id.recyclerView);
        // The width is exact and the height is at most 600, which is enough to lay out the first
        // row. Without measure and layout, getChildAt(0) would be null.
        kills.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        kills.layout(0, 0, 1080, 600);
        kills.getChildAt(0).findViewById(R.id.img_cart).performClick();
        StandIns.await("added", () -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, SearchJobTest.cartCount("1001"));
        // Tapping the row itself, not its cart icon, opens product detail for sku 12.
        kills.getChildAt(0).performClick();
        assertEquals("12", next(ProductDetailActivity.class).getStringExtra("skuid"));

        // The first server menu entry leads to the inquiry home.
        menu.getChildAt(0).performClick();
        next(InquiryHomeActivity.class);
        GridView themes = main.findViewById(R.id.grid_view);
        assertEquals("感冒专区", ((TextView) themes.getAdapter().getView(0, null, themes).findViewById(R.id.txt_name)).getText().toString());
        themes.performItemClick(null, 0, 0);
        // The first theme opens a web page at the kangxu.server system property plus page/g21.
        assertEquals(System.getProperty("kangxu.server") + "page/g21", next(WebActivity.class).getStringExtra("url"));
        // performItemClick takes a view, a position and an id; position 1 is the second theme.
        themes.performItemClick(null, 1, 1);
        assertEquals("慢病管理", next(WebActivity.class).getStringExtra("title"));
        main.findViewById(R.id.img_home_line).performClick();
        assertEquals("健康资讯", next(WebActivity.class).getStringExtra("title"));
        main.findViewById(R.id.tv_search).performClick();
        next(SearchProductActivity.class);
    }

    /** A star product's cart icon before its product has come adds nothing; rebuilt by the system, the home page comes back. */
    @Test
    public void emptyStarSlotAndRebuiltHome() throws Exception {
        StandIns.logIn("13800138000", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> main;
        synchronized (ShopServer.class) { // the server answers nothing yet
            main = Robolectric.buildActivity(MainActivity.class).setup();
            ShadowLooper.idleMainLooper();
            // No assertion follows this tap; it only has to run without throwing while no product
            // has arrived.
            main.get().findViewById(R.id.img_cart_recommendede).performClick();
        }
        // recreate takes the activity through destroy and create, as a configuration change would.
        // The lock is released by now, so the rebuilt screen can load.
        main.recreate();
        MainActivity again = main.get();
        StandIns.await("star products", () -> again.findViewById(R.id.tv_amount_recommended) != null
                && ((TextView) again.findViewById(R.id.tv_amount_recommended)).getText().toString().startsWith("¥ "));
    }

    private static android.content.Intent next(Class<?> screen) {
        // Idling the main looper first runs any posted work, so a start queued by a click has
        // reached the shadow application.
        ShadowLooper.idleMainLooper();
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails if the next started screen is any other class. The intent is returned so callers
        // can check its extras.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
