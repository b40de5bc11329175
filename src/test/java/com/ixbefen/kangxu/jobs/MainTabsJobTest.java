/*
 * Drives the main activity's bottom tab group under Robolectric and checks which fragment is left
 * visible after each click. setUp starts StandIns and grants coarse location before each test, and
 * shown() drains the main looper before picking the first fragment that is not hidden. One test
 * walks the tabs while logged out. It expects the cart and messages tabs to fall back to Home and
 * start LoginActivity, then posts "HOME" on the default EventBus. The other test logs in first and
 * launches with the "Cart" extra, expecting the cart tab and its fragment.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.ixbefen.kangxu.MainActivity;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.login.LoginActivity;
import com.ixbefen.kangxu.fragment.AccountFragment;
import com.ixbefen.kangxu.fragment.ShoppingcartFragment;
import com.ixbefen.kangxu.fragment.SortFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Main tab host: Home, Sort, Messages, Cart, Account; login gate; EventBus "HOME"; the "Cart" extra. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsJobTest {

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // Granted before any activity is built, so the main screen is not held up by a location
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static Fragment shown(MainActivity main) {
        // Fragment show and hide transactions are posted to the main looper; without idling it
        // first, the previous tab's fragment could still be the one not hidden.
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Relies on the host hiding every tab fragment but the current one; the first
            // non-hidden fragment in the manager's order is returned.
            if (!f.isHidden()) return f;
        }
        // A null here fails the instanceof asserts of the callers.
        return null;
    }

    @Test
    public void tabsAndLoginGate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.rd_group);
        main.findViewById(R.id.rd_menu_sort).performClick();
        assertTrue(shown(main) instanceof SortFragment);
        main.findViewById(R.id.rd_menu_shoppingcart).performClick();
        // With no one logged in, the cart tab is refused: the checked button goes back to Home and
        // a login screen is started instead.
        assertEquals(R.id.rd_menu_home, tabs.getCheckedRadioButtonId());
        // getNextStartedActivity consumes the intent it returns, so the same check after the
        // messages click sees only the start that click caused.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("消息", ((RadioButton) main.findViewById(R.id.rd_menu_information)).getText().toString());
        main.findViewById(R.id.rd_menu_information).performClick();
        assertEquals(R.id.rd_menu_home, tabs.getCheckedRadioButtonId());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rd_menu_account).performClick();
        assertTrue(shown(main) instanceof AccountFragment);
        // The checked account button and the unchecked home button are expected to be drawn in
        // different text colours.
        assertNotEquals(((RadioButton) main.findViewById(R.id.rd_menu_home)).getCurrentTextColor(),
                ((RadioButton) main.findViewById(R.id.rd_menu_account)).getCurrentTextColor());
        // The group is checked right after the post, with no looper idle, so the handler is
        // expected to switch back to Home during the post call.
        EventBus.getDefault().post("HOME");
        assertEquals(R.id.rd_menu_home, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void cartExtraOpensTheCartOfALoggedInUser() throws Exception {
        // Logging in first is what lets the "Cart" extra reach the cart tab instead of the login
        // gate seen in the other test.
        StandIns.logIn("13700137000", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Cart", "CART");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(R.id.rd_menu_shoppingcart, ((RadioGroup) main.findViewById(R.id.rd_group)).getCheckedRadioButtonId());
        assertTrue(shown(main) instanceof ShoppingcartFragment);
    }
}
