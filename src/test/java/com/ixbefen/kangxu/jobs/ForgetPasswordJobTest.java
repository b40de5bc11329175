/*
 * Walks the forgotten-password flow from the login screen. It asks for an SMS code for a phone and
 * reads the code the ShopServer issued. It then submits a code that cannot match and expects the
 * refusal toast. Finally it submits the real code, expects the screen to finish and logs in with
 * the new password.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.login.ForgetPasswordActivity;
import com.ixbefen.kangxu.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.shop.ShopServer;

/** Reset a forgotten password by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordJobTest {

    @Test
    public void wrongCodeIsRefusedThenTheSentCodeResets() throws Exception {
        // No login here: the flow starts logged out, on the login screen.
        StandIns.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_forget_password).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
        String phone = "13700137000";
        ((EditText) reset.findViewById(R.id.edit_username)).setText(phone);
        reset.findViewById(R.id.txt_sms_code).performClick();
        // The server holds a code only once the request arrives, so the test waits for it before
        // reading it.
        StandIns.await("sms", () -> ShopServer.smsCode(phone) != null);
        ((EditText) reset.findViewById(R.id.edit_password)).setText("123456");
        ((EditText) reset.findViewById(R.id.edit_again_pword)).setText("123456");
        // The new password field still masks its text after input.
        assertTrue(((EditText) reset.findViewById(R.id.edit_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
        String code = ShopServer.smsCode(phone);
        ((EditText) reset.findViewById(R.id.edit_code)).setText(code.equals("000000") ? "111111" : "000000");
        assertEquals("提交", ((TextView) reset.findViewById(R.id.txt_reg)).getText().toString());
        reset.findViewById(R.id.txt_reg).performClick();
        StandIns.await("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) reset.findViewById(R.id.edit_code)).setText(code);
        reset.findViewById(R.id.txt_reg).performClick();
        // Success is seen as the activity finishing; the toast is checked after that.
        StandIns.await("reset", reset::isFinishing);
        assertEquals("密码已重置，请登录", ShadowToast.getTextOfLatestToast());
        // Logging in with 123456 afterwards shows the server stored the new password.
        StandIns.logIn(phone, "123456");
    }
}
