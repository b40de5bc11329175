/*
 * Checks login against the ShopServer's seeded account. seededUserLogsIn logs in through StandIns
 * and inspects what the app kept in its shared preferences. mistakesAreNamedAndTheAgreementOpens
 * works the login screen directly. It hits each local check in turn, then a server refusal, then
 * toggles password visibility and follows the agreement link.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.login.LoginActivity;
import com.ixbefen.kangxu.activity.products.WebActivity;
import com.ixbefen.kangxu.util.SharedPredUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in with phone and password; show the password; read the agreement. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void seededUserLogsIn() throws Exception {
        StandIns.logIn("13800138000", "123456");
        // After login, the phone number is kept as the login name.
        assertEquals("13800138000", SharedPredUtils.getLoginName(RuntimeEnvironment.getApplication()));
        // No value in the kangxu preferences may equal the password, so it must not be stored
        // there in plain text.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("kangxu", 0).getAll().containsValue("123456"));
    }

    /** The screen's own checks, then the server's refusal; the password shown; the agreement opened. */
    @Test
    public void mistakesAreNamedAndTheAgreementOpens() throws Exception {
        StandIns.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.edit_username), password = login.findViewById(R.id.edit_password);
        // Five digits fail the phone check before any request, so the toast is asserted at once
        // without waiting.
        phone.setText("12345");
        login.findViewById(R.id.txt_login).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800138000");
        // The phone is made valid first, so only the empty-password check can fire.
        password.setText("");
        login.findViewById(R.id.txt_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        password.setText("wrong1");
        login.findViewById(R.id.txt_login).performClick();
        // The server's refusal arrives later, hence the await. It must leave the login flag false.
        StandIns.await("refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SharedPredUtils.getIsLogin(RuntimeEnvironment.getApplication()));

        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Clicking cb_shop switches the field from masked to shown text.
        login.findViewById(R.id.cb_shop).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.txt_protocol).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The agreement URL must start with the kangxu.server base.
        assertTrue(web.getStringExtra("url").startsWith(System.getProperty("kangxu.server")));
    }
}
