package com.ixbefen.kangxu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.ixbefen.kangxu.activity.account.UserCenterActivity;
import com.ixbefen.kangxu.activity.login.LoginActivity;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.consult.ConsultServer;
import stubserver.shop.ShopServer;

/**
 * For the job tests: starts the stand-in servers once per test run and points the app's settings
 * at them (util.Const reads kangxu.server once), waits for answers, logs in through the login screen.
 */
public final class StandIns {

    /** The consultation stand-in, for the doctor's side (push drugs, end the business). */
    public static ConsultServer consult;

    private StandIns() {
    }

    public static synchronized void start() throws Exception {
        // a loading dialog an earlier test class left open belongs to a window that is gone
        ReflectionHelpers.setStaticField(RoleDialog.class, "dialog", null);
        if (System.getProperty("kangxu.server") == null) {
            System.setProperty("kangxu.server", ShopServer.start(0));
        }
        if (System.getProperty("consult.server") == null) {
            consult = new ConsultServer();
            ConsultServer.Addresses addresses = consult.start(0);
            System.setProperty("consult.server", addresses.http());
            System.setProperty("consult.socket", addresses.socket());
        }
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads), at most 10 s. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    /** Adds a photo as a user does: the add button, "from the album" in its popup, a gallery pick, the crop screen's picture. */
    public static void pickPhoto(Activity screen, View add) {
        shadowOf(screen).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_phone_tv).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    /** Types the words into the chat screen's input and taps 发送, as a user does; they show as a message. */
    public static void send(Activity chat, String words) {
        ArrayList<View> views = new ArrayList<>();
        chat.getWindow().getDecorView().addFocusables(views, View.FOCUS_DOWN, View.FOCUSABLES_ALL);
        views.stream().filter(v -> v instanceof EditText).forEach(v -> ((EditText) v).setText(words));
        views.clear();
        chat.getWindow().getDecorView().findViewsWithText(views, "发送", View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        assertTrue("message shown", shows(chat, words));
    }

    /** Whether the screen shows the words (the chat's messages; its cleared input doesn't). */
    public static boolean shows(Activity screen, String words) {
        ArrayList<View> views = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(views, words, View.FIND_VIEWS_WITH_TEXT);
        return !views.isEmpty();
    }

    /** Logs in with phone and password through LoginActivity, as a user does; forgets the screen it opens. */
    public static LoginActivity logIn(String phone, String password) throws Exception {
        start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.txt_login).performClick();
        await("login", () -> SharedPredUtils.getIsLogin(RuntimeEnvironment.getApplication()));
        // the screen the login opens next is the login's, not the test's
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return login;
    }

    /** Logs out as a user does: 退出登录 in 用户中心, confirmed. */
    public static void logOut() throws InterruptedException {
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.txt_exit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("logged out", () -> !SharedPredUtils.getIsLogin(RuntimeEnvironment.getApplication()));
    }
}
