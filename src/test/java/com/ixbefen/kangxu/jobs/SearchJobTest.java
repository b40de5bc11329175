/*
 * Runs product search against the server. One test searches a keyword, adds the only hit to the
 * cart and checks that a new search page shows the history row. The other clears a search with no
 * results, searches a broader keyword, filters on two values of one attribute, then sorts by price
 * both ways. cartCount() reads the server's carts array and is also used by ProductJobTest.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.products.SearchProductActivity;
import com.ixbefen.kangxu.model.SpuProductDetail;
import com.ixbefen.kangxu.util.SharedPredUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.shop.ShopServer;

/** Search products by keyword, keep the keyword in the history, add a found product to the cart. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    /** How many items the user's cart on the server holds. */
    static int cartCount(String me) {
        // A null skuid counts every sku in this user's cart.
        return cartCount(me, null);
    }

    /** How many of the sku (any when null) the user has in the cart on the server. */
    static int cartCount(String me, String skuid) {
        // Adds up each matching row's count field rather than counting rows. Two rows holding 2
        // and 1 give 3.
        int n = 0;
        for (JsonElement c : ShopServer.state().getAsJsonArray("carts"))
            if (c.getAsJsonObject().get("custom_id").getAsString().equals(me) && (skuid == null || c.getAsJsonObject().get("skuid").getAsString().equals(skuid)))
                n += c.getAsJsonObject().get("count").getAsInt();
        return n;
    }

    @Test
    public void keywordFindsProductThatGoesIntoTheCart() throws Exception {
        StandIns.logIn("13900139000", "123456");
        // The user id comes from the stored login, so the cart count matches whichever account the
        // login returned.
        String me = SharedPredUtils.GetUser(RuntimeEnvironment.getApplication()).getCustom_id();
        int before = cartCount(me);
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class).setup().get();
        EditText keyword = search.findViewById(R.id.edit_name);
        keyword.setText("布洛芬");
        // Sends the search action the keyboard's search key would send.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.list_view);
        StandIns.await("results", () -> list.getAdapter().getCount() == 1);
        // Builds row 0 from the adapter and taps its add-to-cart icon.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_add_cat).performClick();
        StandIns.await("cart", () -> cartCount(me) == before + 1);
        SearchProductActivity again = Robolectric.buildActivity(SearchProductActivity.class).setup().get();
        // A new search page shows the history row because the keyword from the search above was
        // kept.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_search_history).getVisibility());
    }

    /** After a search that finds nothing, the next one's goods show; two values of one attribute filter together (either matches); the price tab sorts, again reverses. */
    @Test
    public void filterByAttributeThenSortByPrice() throws Exception {
        StandIns.start();
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class).setup().get();
        EditText keyword = search.findViewById(R.id.edit_name);
        keyword.setText("不存在的药");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search with no results comes first. This checks that its 暂无数据 line does not hide the
        // results of the next search.
        StandIns.await("nothing found", () -> noData(search));
        keyword.setText("片");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.list_view);
        StandIns.await("results", () -> list.getAdapter().getCount() == 3);
        // The results must be visible too: the 暂无数据 line hidden and the list given a height.
        StandIns.await("shown", () -> !noData(search) && list.getHeight() > 0);

        search.findViewById(R.id.txt_sx).performClick();
        ListView groups = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        StandIns.await("filters", () -> groups.getAdapter().getCount() > 0);
        // Group 0 of the filter popup holds the values of the first attribute, laid out in a grid.
        GridView sizes = groups.getAdapter().getView(0, null, groups).findViewById(R.id.grid_list);
        for (int i = 0; i < sizes.getAdapter().getCount(); i++) {
            TextView value = sizes.getAdapter().getView(i, null, sizes).findViewById(R.id.txt_name);
            // Taps only the two wanted values, built fresh from the grid's adapter. Matching
            // either one leaves 2 of the 3 hits.
            if (value.getText().toString().equals("100片") || value.getText().toString().equals("12片")) value.performClick();
        }
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_confirm).performClick();
        StandIns.await("filtered", () -> list.getAdapter().getCount() == 2);
        assertTrue("results and sort row still shown", list.isShown() && search.findViewById(R.id.txt_jg).isShown());

        search.findViewById(R.id.txt_jg).performClick();
        // Compares the rp of the first two rows. The first tap sorts ascending, and the second
        // must reverse the order.
        StandIns.await("by price", () -> rp(list, 0) < rp(list, 1));
        search.findViewById(R.id.txt_jg).performClick();
        StandIns.await("reversed", () -> rp(list, 0) > rp(list, 1));
    }

    /** Whether the list's 暂无数据 line shows. */
    private static boolean noData(SearchProductActivity search) {
        // Looks only at the direct children of pull_refresh_view for a visible TextView with
        // exactly that text.
        ViewGroup pull = search.findViewById(R.id.pull_refresh_view);
        for (int i = 0; i < pull.getChildCount(); i++)
            if (pull.getChildAt(i).isShown() && pull.getChildAt(i) instanceof TextView && ((TextView) pull.getChildAt(i)).getText().toString().equals("暂无数据")) return true;
        return false;
    }

    private static double rp(ListView list, int row) {
        // Parses the row's rp string. A non-numeric value throws NumberFormatException.
        return Double.parseDouble(((SpuProductDetail) list.getAdapter().getItem(row)).getRp());
    }
}
