/*
 * Runs the Sort tab of MainActivity against ShopServer's category data and follows it down to one
 * product's page. The test first exchanges the advert lists of the first two categories and swaps
 * them back in a finally block, so the shared server state is restored even when browsing fails.
 * Browsing checks the side list, a row with no third level, the advert's link and the third-level
 * grid, then the product list and product page that the grid opens.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixbefen.kangxu.MainActivity;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.products.ProductDetailActivity;
import com.ixbefen.kangxu.activity.products.SearchProductActivity;
import com.ixbefen.kangxu.widget.MoneyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.shop.ShopServer;

/** Browse the categories on the Sort tab and open one category's products. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesJobTest {

    @Test
    public void pickCategoryAndListItsProducts() throws Exception {
        StandIns.start();
        // A swap is its own inverse, so the second call in the finally block undoes this one.
        swapAdverts(); // the advert under 营养保健 only
        try {
            browse();
        } finally {
            // Runs even if an assertion in browse fails, so later tests see the categories as they
            // were.
            swapAdverts();
        }
    }

    /**
     * Exchanges the "advs" members of categories 0 and 1 under the ShopServer.class lock, which
     * every test here takes before touching the state; at least two categories must exist.
     */
    private static void swapAdverts() {
        synchronized (ShopServer.class) {
            JsonArray categories = ShopServer.state().getAsJsonArray("categories");
            JsonObject first = categories.get(0).getAsJsonObject(), second = categories.get(1).getAsJsonObject();
            // The first category's list is removed and held before the second's is moved in, so
            // neither list is lost.
            JsonElement advs = first.remove("advs");
            first.add("advs", second.remove("advs"));
            second.add("advs", advs);
        }
    }

    private static void browse() throws Exception {
        // Location permission is granted before MainActivity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rd_menu_sort).performClick();
        // The null check is needed because the side list may not exist yet; two top-level
        // categories are expected.
        StandIns.await("categories", () -> main.findViewById(R.id.list_side) != null
                && ((ListView) main.findViewById(R.id.list_side)).getAdapter().getCount() == 2);
        ListView side = main.findViewById(R.id.list_side), content = main.findViewById(R.id.list_content);
        // With the first category selected, the content list has three rows.
        StandIns.await("first category", () -> content.getAdapter().getCount() == 3);
        // 外用药品 has no third level
        assertEquals(View.VISIBLE, content.getAdapter().getView(2, null, content).findViewById(R.id.ll_null).getVisibility());
        // Position 1 and id 1 select the second category.
        side.performItemClick(null, 1, 1);
        StandIns.await("second category", () -> content.getAdapter().getCount() == 1);
        // After the swap, this category shows the advert that started out under the first one.
        main.findViewById(R.id.img_top).performClick(); // the advert shown, for sku 11
        Intent advert = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), advert.getComponent().getClassName());
        assertEquals("11", advert.getStringExtra("skuid"));
        // getView with a null convertView builds a new row for position 0; its grid holds the
        // third-level categories.
        GridView third = content.getAdapter().getView(0, null, content).findViewById(R.id.grid_list);
        third.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchProductActivity.class.getName(), open.getComponent().getClassName());
        // "211" is the tapped third-level category and "2" is its top-level category, both passed
        // as string extras.
        assertEquals("211", open.getStringExtra("sjID"));
        assertEquals("2", open.getStringExtra("yijiID"));

        // The list screen is built from the recorded intent so that it gets those extras.
        SearchProductActivity products = Robolectric.buildActivity(SearchProductActivity.class, open).setup().get();
        ListView list = products.findViewById(R.id.list_view);
        // The adapter is null until the products load, hence the check before counting.
        StandIns.await("products of 维生素C", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());

        // logged out, the product's page stays open and shows the product
        list.performItemClick(null, 0, 0);
        // The product page is built from the intent that the list tap started.
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class,
                shadowOf(products).getNextStartedActivity()).setup().get();
        StandIns.await("the product's page", () -> ((TextView) page.findViewById(R.id.txt_name)).getText().toString().trim().startsWith("维生素C"));
        // The price is expected with two decimals.
        assertEquals("29.90", ((MoneyView) page.findViewById(R.id.txt_price)).getMoneyText());
        assertFalse(page.isFinishing());
    }
}
