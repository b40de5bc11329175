/*
 * Files a complaint as user 13900139000 with a photo, by playing the gallery pick and crop results
 * back into ComplaintsActivity through its shadow. The upload is complete once the presenter's
 * imgUrl field is set. A submit with no text must produce the server's note. A submit with unique
 * text must add a proposal whose img points under "/upload/".
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.account.ComplaintsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.shop.ShopServer;

/** A complaint with a photo picked from the gallery, cropped and uploaded; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintJobTest {

    @Test
    public void complaintWithPhoto() throws Exception {
        StandIns.logIn("13900139000", "123456");
        // Storage permissions are granted up front for the photo steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComplaintsActivity complaint = Robolectric.buildActivity(ComplaintsActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(complaint);
        complaint.findViewById(R.id.img_complaints).performClick();
        // Tapping the photo opens a popup; its gallery entry is checked by label, then tapped.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("从相册选择", ((TextView) popup.findViewById(R.id.select_phone_tv)).getText().toString());
        popup.findViewById(R.id.select_phone_tv).performClick();
        // The pick request is taken from the shadow's record of activities started for a result.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a content URI as the picked image, which leads the screen to start a crop.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop answers with a 300×300 bitmap in the "data" extra.
        shadow.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        // The field is read by reflection under the name it has in the activity.
        Object presenter = ReflectionHelpers.getField(complaint, "mPersenter");
        // Waits until the uploaded image's address has been filled in.
        StandIns.await("photo uploaded", () -> !"".equals(ReflectionHelpers.getField(presenter, "imgUrl")));

        complaint.findViewById(R.id.txt_submit).performClick();
        StandIns.await("the server's note", () -> "请填写内容".equals(ShadowToast.getTextOfLatestToast()));
        // nanoTime makes the text unique, so the search below finds this complaint among those
        // stored earlier.
        String text = "送货太慢" + System.nanoTime();
        ((EditText) complaint.findViewById(R.id.edit_dis)).setText(text);
        complaint.findViewById(R.id.txt_submit).performClick();
        // The text is searched for in the JSON of the whole array, so a match is found in any
        // field of any proposal.
        StandIns.await("complaint stored", () -> {
            JsonArray all = ShopServer.state().getAsJsonArray("proposals");
            return all.size() > 0 && all.toString().contains(text);
        });
        JsonArray all = ShopServer.state().getAsJsonArray("proposals");
        for (int i = 0; i < all.size(); i++) {
            JsonObject p = all.get(i).getAsJsonObject();
            // Only the proposal whose dis equals the text has its image address checked.
            if (p.get("dis").getAsString().equals(text)) {
                assertTrue(p.get("img").getAsString().contains("/upload/"));
            }
        }
    }
}
