/*
 * Checks the favourites and browsing-history screens against the ShopServer. Each test logs in,
 * then seeds one record by posting straight to the app's endpoint with OkHttp, so the list is
 * known to be non-empty before the screen is built. listAndClear empties all favourites through
 * the confirmation popup behind the title button. historyItemGoesIntoTheCart adds the first
 * history item to the cart and compares the cart quantity before and after.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.account.MyCollectionActivity;
import com.ixbefen.kangxu.activity.account.MyHistoryActivity;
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
import org.robolectric.shadows.ShadowToast;

/** Favourites: list them, clear them all; an item of the browsing history into the cart. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobTest {

    @Test
    public void listAndClear() throws Exception {
        StandIns.logIn("13700137000", "123456");
        // The URL is built like the app's own, with StrUtil.GetEncryption() appended. custom_id
        // 1003 has to be the logged-in account for the seeded favourite to appear. The response is
        // closed at once, because only the server-side effect is needed.
        new OkHttpClient().newCall(new Request.Builder().url(Const.ADDCOLLECTION + StrUtil.GetEncryption())
                .post(new FormBody.Builder().add("custom_id", "1003").add("goods_id", "11").build()).build()).execute().close();
        MyCollectionActivity favourites = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.list_view);
        StandIns.await("favourites", () -> list.getAdapter().getCount() > 0);

        // The right title button opens a popup; txt_sure in that popup confirms the clear.
        favourites.findViewById(R.id.tx_title_right).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.txt_sure).performClick();
        // Both the server's favs rows for 1003 and the adapter must reach zero, so a list that
        // empties only on screen does not pass.
        StandIns.await("favourites cleared", () -> ProductJobTest.count("favs", "1003", null, null) == 0 && list.getAdapter().getCount() == 0);
        // A second press with nothing left gives a toast instead of a popup.
        favourites.findViewById(R.id.tx_title_right).performClick();
        assertEquals("没有可删除的收藏记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyItemGoesIntoTheCart() throws Exception {
        StandIns.logIn("13900139000", "123456");
        new OkHttpClient().newCall(new Request.Builder().url(Const.ADDBROWSING + StrUtil.GetEncryption())
                .post(new FormBody.Builder().add("custom_id", "1002").add("goods_id", "12").build()).build()).execute().close();
        // The quantity of goods 12 is read first, so the check below expects exactly one more.
        int before = CartJobTest.inCart("1002", "12");
        MyHistoryActivity history = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.list_view);
        StandIns.await("history", () -> list.getAdapter().getCount() > 0);
        // getView(0, null, list) inflates the first row through the adapter, because a ListView
        // built off-screen has no laid-out children to click.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_add_cat).performClick();
        StandIns.await("added to the cart", () -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, CartJobTest.inCart("1002", "12"));
    }
}
