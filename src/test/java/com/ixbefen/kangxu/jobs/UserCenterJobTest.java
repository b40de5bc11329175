/*
 * Drives the user centre as a logged-in user through a nickname change, a contact person, a
 * password mismatch, a new avatar and a log out. Each edit opens a popup window: the fields are
 * reached through popup(), and the saved value is read back from the ShopServer state through
 * user(key). popup() always returns the latest popup shown, so a step's fields can be filled only
 * after its own button has opened one. The avatar check follows the new picture's URL to the
 * server, and logging out goes through the confirm dialog.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.account.UserCenterActivity;
import com.ixbefen.kangxu.util.SharedPredUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowToast;

import stubserver.shop.ShopServer;

/** The user centre: change the nickname, save a contact person, a mistyped password, the avatar, log out. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobTest {

    /**
     * Searches the server's users for the entry with this phone that has the key, and returns the
     * value as JSON text; strings keep their quotes, so a nickname 禾123 comes back as "禾123" with
     * the quote marks. Returns null when no user matches or the key is absent.
     */
    private static String user(String key) {
        for (JsonElement u : ShopServer.state().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("phone").getAsString().equals("13900139000") && u.getAsJsonObject().has(key)) {
                return u.getAsJsonObject().get(key).toString();
            }
        }
        return null;
    }

    /**
     * The popup is looked up again on every call, so after a new button opens a new popup, callers
     * reach the new one.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void nicknamePasswordAndLogOut() throws Exception {
        StandIns.logIn("13900139000", "123456");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.txt_update_nickname).performClick();
        // "禾" plus nanoTime modulo 1000, e.g. a nanoTime ending in 4567 gives 禾567, so each run
        // saves a new nickname.
        String name = "禾" + System.nanoTime() % 1000;
        ((EditText) popup().findViewById(R.id.edit_nickname)).setText(name);
        popup().findViewById(R.id.txt_sure).performClick();
        // The name is wrapped in quotes because user() returns JSON text, quotes included.
        StandIns.await("nickname saved", () -> ("\"" + name + "\"").equals(user("nickname")));

        // The contact popup reuses the edit_oldpass and edit_newpass fields, here for the
        // contact's name and phone.
        centre.findViewById(R.id.txt_update_contact).performClick();
        ((EditText) popup().findViewById(R.id.edit_oldpass)).setText("禾家人");
        ((EditText) popup().findViewById(R.id.edit_newpass)).setText("13900139002");
        popup().findViewById(R.id.txt_sure).performClick();
        // String.valueOf turns a missing contact into "null", so the wait keeps polling instead of
        // throwing.
        StandIns.await("contact person saved", () -> String.valueOf(user("contact")).contains("13900139002"));

        centre.findViewById(R.id.txt_update_pass).performClick();
        ((EditText) popup().findViewById(R.id.edit_oldpass)).setText("123456");
        ((EditText) popup().findViewById(R.id.edit_newpass)).setText("654321");
        ((EditText) popup().findViewById(R.id.edit_a_newpass)).setText("654322");
        // The new password and its repeat differ by one digit, which must bring up the mismatch
        // toast.
        popup().findViewById(R.id.txt_sure).performClick();
        assertEquals("两次输入的密码不一样！", ShadowToast.getTextOfLatestToast());

        // a new avatar from the gallery, through the crop screen: the picture the avatar names is on the server
        String avatar = user("avatar");
        StandIns.pickPhoto(centre, centre.findViewById(R.id.txt_update_avatar));
        StandIns.await("avatar saved", () -> !avatar.equals(user("avatar")));
        // The quote marks of the JSON string are removed to get a usable URL; the response is
        // closed by try-with-resources.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(user("avatar").replace("\"", "")).build()).execute()) {
            assertEquals("image/jpeg", r.header("Content-Type"));
        }

        centre.findViewById(R.id.txt_exit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await("logged out", () -> !SharedPredUtils.getIsLogin(RuntimeEnvironment.getApplication()));
    }
}
