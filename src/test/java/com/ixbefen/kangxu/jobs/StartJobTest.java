/*
 * Covers app start: SplashActivity, a privacy consent popup on first run, WelcomeActivity with its
 * skip countdown, then MainActivity. setUp runs before each test and grants location permission.
 * privacyPopup() builds a splash and advances the main looper 2 seconds so its delayed step runs.
 * The first-run flag in SharedPredUtils decides the path. Agree clears it and leads to welcome,
 * while cancel or a tap on the background keeps it set, so the popup shows again. Screens are
 * followed through the intents queued on the application or activity shadows.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixbefen.kangxu.MainActivity;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.SplashActivity;
import com.ixbefen.kangxu.activity.products.WebActivity;
import com.ixbefen.kangxu.activity.products.WelcomeActivity;
import com.ixbefen.kangxu.util.SharedPredUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Start: splash, privacy consent on first run, welcome image with countdown and skip, main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static PopupWindow privacyPopup() {
        // The splash shows the popup only after a delay. Without the 2-second idle,
        // getLatestPopupWindow would miss it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void firstRunAgreeThenWelcomeSkipToMain() throws Exception {
        PopupWindow privacy = privacyPopup();
        assertTrue(privacy.isShowing());
        assertEquals("同意", ((TextView) privacy.getContentView().findViewById(R.id.txt_sure)).getText().toString());
        privacy.getContentView().findViewById(R.id.txt_sure).performClick();
        // Agree must clear the first-run flag before the welcome page is started.
        assertFalse(SharedPredUtils.getFirst(RuntimeEnvironment.getApplication()));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        TextView skip = welcome.findViewById(R.id.start_skip_count_down);
        // The skip label counts down as "跳过 " followed by one digit from 0 to 5.
        StandIns.await("the countdown", () -> skip.getText().toString().matches("跳过 [0-5]"));
        skip.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void protocolLinkThenCancelAsksAgainNextRun() throws Exception {
        View popup = privacyPopup().getContentView();
        TextView text = popup.findViewById(R.id.txt_title);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        assertEquals(WebActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        popup.findViewById(R.id.txt_cancel).performClick();
        // Cancel keeps the first-run flag, so a new splash shows the popup again.
        assertTrue(SharedPredUtils.getFirst(RuntimeEnvironment.getApplication()));
        assertTrue(privacyPopup().isShowing());
    }

    @Test
    public void laterRunsGoStraightToWelcomeWhoseCountdownOpensMain() throws Exception {
        // Clearing the flag skips consent. After the delay the splash starts welcome and finishes
        // itself.
        SharedPredUtils.saveFirst(RuntimeEnvironment.getApplication(), false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        // No tap here: the countdown alone must finish welcome and start the main screen.
        StandIns.await("main screen", welcome::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /** Tapping beside the consent popup declines, as cancel does; back during the delay opens nothing after it. */
    @Test
    public void backgroundTapDeclinesAndBackDuringTheDelayOpensNothing() throws Exception {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Tapping the background view ll_bg must finish the splash, as cancel does.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_bg).performClick();
        assertTrue(first.get().isFinishing());

        SharedPredUtils.saveFirst(RuntimeEnvironment.getApplication(), false);
        ActivityController<SplashActivity> later = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed and the splash destroyed before its 2-second delay has passed. After the
        // queue is cleared and the delay idled through, no activity may have been started.
        later.get().onBackPressed();
        later.pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
