/*
 * Logs in, opens the subordinate list with type "1" and waits for the first member row. It then
 * edits that member's remark in the popup opened by the row's edit icon, and waits until the shop
 * server's users array holds the new remark.
 */
package com.ixbefen.kangxu.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.account.MySubordinateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.shop.ShopServer;

/** My community members, and a remark on one of them. */
@RunWith(RobolectricTestRunner.class)
public class MyUsersJobTest {

    @Test
    public void listAndRemark() throws Exception {
        StandIns.logIn("13800138000", "123456");
        MySubordinateActivity users = Robolectric.buildActivity(MySubordinateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySubordinateActivity.class).putExtra("type", "1")).setup().get();
        ListView list = users.findViewById(R.id.list_view);
        StandIns.await("members", () -> list.getAdapter().getCount() > 0);
        // getView builds a fresh row for position 0 outside the list's own layout, and clicking
        // its edit icon is expected to open the remark popup.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_update).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The nanoTime suffix, 0 to 999, makes each run's remark differ from the last saved one,
        // so the final wait cannot pass on earlier state.
        String remark = "王主任" + System.nanoTime() % 1000;
        ((EditText) popup.findViewById(R.id.edit_nickname)).setText(remark);
        popup.findViewById(R.id.txt_sure).performClick();
        // Matches the serialized users array, so the remark must appear exactly as the string
        // value of a "remark" key.
        StandIns.await("remark saved", () -> ShopServer.state().getAsJsonArray("users").toString().contains("\"remark\":\"" + remark + "\""));
    }
}
