package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.account.MyCollectionActivity;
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

import stubserver.shop.ShopServer;

/** Job 21: favourites: list them, clear them all. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobTest {

    private static int favs() {
        int n = 0;
        for (JsonElement f : ShopServer.state().getAsJsonArray("favs")) {
            n += f.getAsJsonObject().get("custom_id").getAsString().equals("1003") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void listAndClear() throws Exception {
        StandIns.logIn("13700137000", "123456");
        new OkHttpClient().newCall(new Request.Builder().url(Const.ADDCOLLECTION + StrUtil.GetEncryption())
                .post(new FormBody.Builder().add("custom_id", "1003").add("goods_id", "11").build()).build()).execute().close();
        MyCollectionActivity favourites = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.list_view);
        StandIns.await("favourites", () -> list.getAdapter().getCount() > 0);

        favourites.findViewById(R.id.tx_title_right).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.txt_sure).performClick();
        StandIns.await("favourites cleared", () -> favs() == 0 && list.getAdapter().getCount() == 0);
        favourites.findViewById(R.id.tx_title_right).performClick();
        assertEquals("没有可删除的收藏记录", ShadowToast.getTextOfLatestToast());
    }
}
