/*
 * Checks that the home menu's blood sugar and pressure entry leads, through the tile screen, to
 * web pages the server really serves. The test logs in, waits for the home menu, clicks its fifth
 * entry and builds the tile screen from the intent that click started. Each tile's intent is then
 * checked, and its URL is fetched over HTTP. Robolectric queues started activities, so each intent
 * must be taken off the queue before the next click. Otherwise a later getNextStartedActivity
 * would return an older intent.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbefen.kangxu.MainActivity;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.inquiry.SugarPressureActivity;
import com.ixbefen.kangxu.activity.products.WebActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Blood sugar / pressure pages, from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class SugarPressureJobTest {

    @Test
    public void pressureTileOpensThePartnerPage() throws Exception {
        StandIns.logIn("13800138000", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the main screen is built, so the main screen's start
        // already sees it as held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout menu = main.findViewById(R.id.ll_center);
        // The menu's children come in after setup returns, and the click on child 4 below only
        // works once all five are there.
        StandIns.await("home menu", () -> menu.getChildCount() == 5);
        shadowOf(app).clearNextStartedActivities(); // what the main screen opened at its start
        menu.getChildAt(4).performClick(); // 血糖血压
        // The activity is built from the very intent the menu sent, so whatever extras that intent
        // carries reach the tile screen.
        SugarPressureActivity tiles = Robolectric.buildActivity(SugarPressureActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("血压", ((TextView) ((ViewGroup) tiles.findViewById(R.id.ll_pressure)).getChildAt(0)).getText().toString());
        tiles.findViewById(R.id.ll_pressure).performClick();
        // peekNextStartedActivity only looks at the queue, so the wait leaves the intent for
        // getNextStartedActivity to take on the next line.
        StandIns.await("page opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The expected URL is the server base from the kangxu.server property plus page/pressure,
        // with the phone and the percent-encoded nickname, so both the parameter order and the
        // encoding are fixed.
        assertEquals(System.getProperty("kangxu.server") + "page/pressure?phone=13800138000&nickname=%E5%B0%8F%E5%AE%89",
                page.getStringExtra("url"));
        // A real GET on the URL from the intent, so this passes only if the server at
        // kangxu.server renders that user's pressure page.
        assertTrue(read(page.getStringExtra("url")).contains("<h3>血压管理</h3><p>小安（13800138000）的血压记录"));

        tiles.findViewById(R.id.ll_sugar).performClick(); // the other tile: the user's blood-sugar page
        StandIns.await("page opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(read(shadowOf(app).getNextStartedActivity().getStringExtra("url")).contains("<h3>血糖管理</h3><p>小安（13800138000）的血糖记录"));
    }

    /**
     * Makes a blocking GET and returns the whole body as text; try-with-resources closes the
     * response even when reading fails.
     */
    private static String read(String url) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        }
    }
}
