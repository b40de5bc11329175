/*
 * Logs in, opens the patient record list and adds a record with a unique name through
 * ConsultationAddActivity. It then toggles the record's default checkbox and deletes it, checking
 * each step against the server's patients array. row() forces the RecyclerView through measure and
 * layout so its children exist, then finds the row by its displayed name; record() finds the
 * server entry by truename.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.consultation.ConsultationAddActivity;
import com.ixbefen.kangxu.activity.consultation.ConsultationUserDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.shop.ShopServer;

/** Patient records: add, make default, delete. */
@RunWith(RobolectricTestRunner.class)
public class PatientRecordsJobTest {

    @Test
    public void addMakeDefaultAndDeleteRecord() throws Exception {
        StandIns.logIn("13900139000", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // A suffix below 100000 keeps the name distinct between runs, so row() and record() find
        // only this run's record.
        String name = "病人" + System.nanoTime() % 100000;
        ActivityController<ConsultationUserDetailActivity> controller =
                Robolectric.buildActivity(ConsultationUserDetailActivity.class).setup();
        ConsultationUserDetailActivity list = controller.get();
        list.findViewById(R.id.tv_add).performClick();

        ConsultationAddActivity add = Robolectric.buildActivity(ConsultationAddActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.tv_save).performClick();
        // Saving with an empty name is rejected with this toast before anything is sent.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900139000");
        add.findViewById(R.id.tv_save).performClick();
        StandIns.await("record saved", add::isFinishing);

        // Pausing and resuming the list screen makes it load again, so the new record can appear.
        controller.pause().resume();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        StandIns.await("record listed", () -> row(rows, name) != null);
        CheckBox box = row(rows, name).findViewById(R.id.chk_default);
        box.performClick();
        // The box is read after the click because the click may have unchecked it; the server's
        // is_default is then expected to match, "1" when checked and "0" when not.
        String shown = box.isChecked() ? "1" : "0"; // the first record of a user is already the default
        StandIns.await("default saved", () -> shown.equals(record(name).get("is_default").getAsString()));

        row(rows, name).findViewById(R.id.txt_addr_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await("record deleted", () -> record(name) == null);
    }

    private static View row(RecyclerView rows, String name) {
        // Without an explicit measure and layout, here into a 1080 by 1920 box, the RecyclerView
        // has no child views under Robolectric, and only rows that fit that height are searched.
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText())) {
                return rows.getChildAt(i);
            }
        }
        // A null result until the row is bound, which is what the record-listed wait polls for.
        return null;
    }

    private static JsonObject record(String name) {
        // Walks the server's live patients array; the first entry whose truename matches is
        // returned.
        for (var p : ShopServer.state().getAsJsonArray("patients")) {
            if (name.equals(p.getAsJsonObject().get("truename").getAsString())) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }
}
