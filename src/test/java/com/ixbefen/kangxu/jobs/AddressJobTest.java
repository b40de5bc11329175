package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.account.AddUserAddrActivity;
import com.ixbefen.kangxu.activity.account.AddressActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.shop.ShopServer;

/** Add an address as the default, edit it, then delete it; pick one for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest {

    private static JsonObject saved(String name) {
        for (JsonElement a : ShopServer.state().getAsJsonArray("addresses")) {
            if (a.getAsJsonObject().get("rec_name").getAsString().equals(name)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void addDefaultThenDelete() throws Exception {
        StandIns.logIn("13700137000", "123456");
        ActivityController<AddressActivity> list = Robolectric.buildActivity(AddressActivity.class).setup();
        list.get().findViewById(R.id.txt_add_addr).performClick();
        AddUserAddrActivity form = Robolectric.buildActivity(AddUserAddrActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        String name = "收件" + System.nanoTime() % 10000;
        ((EditText) form.findViewById(R.id.et_province)).setText("广东省");
        ((EditText) form.findViewById(R.id.et_city)).setText("广州市");
        ((EditText) form.findViewById(R.id.et_area)).setText("天河区");
        ((EditText) form.findViewById(R.id.et_addr)).setText("一路1号");
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText("1370013");
        form.findViewById(R.id.chk_default).performClick();
        form.findViewById(R.id.txt_save).performClick();
        // The seven-digit phone is refused with this toast; the second save with eleven digits
        // goes through.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_phone)).setText("13700137001");
        form.findViewById(R.id.txt_save).performClick();
        // The form finishing is the signal that the save is done; is_default is then read from the
        // server state.
        StandIns.await("address saved", () -> form.isFinishing());
        assertEquals(1, saved(name).get("is_default").getAsInt());

        // Pausing and resuming the list screen makes it load the addresses again, so the new one
        // appears.
        list.pause().resume();
        ListView view = list.get().findViewById(R.id.list_view);
        StandIns.await("list", () -> view.getAdapter().getCount() > 0);
        android.view.View row = null;
        // The adapter builds each row outside the ListView. The last row whose name contains the
        // new name wins, and if none does, row stays null and the next assertion fails.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            android.view.View item = view.getAdapter().getView(i, null, view);
            if (((android.widget.TextView) item.findViewById(R.id.txt_name)).getText().toString().contains(name)) row = item;
        }
        // The row must show both the default mark and the edit icon.
        assertTrue(((ImageView) row.findViewById(R.id.img_default)).getDrawable() != null
                && ((ImageView) row.findViewById(R.id.txt_update)).getDrawable() != null);
        // The detached row's click listener still opens the edit form, whose intent is then built
        // into a real activity.
        row.findViewById(R.id.txt_update).performClick();
        AddUserAddrActivity edit = Robolectric.buildActivity(AddUserAddrActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The form fills in from the chosen address, so the test waits until et_name holds the
        // saved name.
        StandIns.await("address to edit", () -> name.equals(((EditText) edit.findViewById(R.id.et_name)).getText().toString()));
        ((EditText) edit.findViewById(R.id.et_addr)).setText("一路2号");
        edit.findViewById(R.id.txt_save).performClick();
        StandIns.await("address edited", () -> saved(name).get("rec_addr").getAsString().equals("一路2号"));
        // Delete asks first; only the dialog's positive button removes the address from the
        // server.
        row.findViewById(R.id.txt_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await("address deleted", () -> saved(name) == null);
    }

    @Test
    public void pickedAddressGoesBackToTheOrder() throws Exception {
        StandIns.logIn("13900139000", "123456");
        // Seeds an address for custom_id 1002 straight through the save endpoint, with the same
        // encryption suffix the app appends, so the list has a row. execute runs synchronously,
        // and close releases the response.
        new OkHttpClient().newCall(new Request.Builder().url(Const.SAVEADDR + StrUtil.GetEncryption()).post(new FormBody.Builder()
                .add("custom_id", "1002").add("rec_name", "取件人").add("rec_addr", "二路2号").add("rec_mobile", "13900139001")
                .build()).build()).execute().close();
        // The ADDR extra opens the list in pick mode, where tapping a row returns it to the
        // caller.
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("ADDR", "ADDR")).setup().get();
        ListView view = list.findViewById(R.id.list_view);
        StandIns.await("list", () -> view.getAdapter().getCount() > 0);
        view.getAdapter().getView(0, null, view).findViewById(R.id.ll_item).performClick();
        // Result code 99 with a detail extra carries the picked address back, and the list
        // finishes.
        assertEquals(99, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing() && shadowOf(list).getResultIntent().hasExtra("detail"));
    }
}
