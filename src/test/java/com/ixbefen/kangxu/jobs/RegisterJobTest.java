/*
 * Starts without a login and goes from the login page's register link to RegisteredActivity
 * through the queued intent. It enters a fresh phone number and requests an SMS code, which the
 * server records. It checks the empty-code toast, then fills in the code and the same password
 * twice. A successful registration shows as the stored login flag, a finishing page and the phone
 * in the server state.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.login.LoginActivity;
import com.ixbefen.kangxu.activity.login.RegisteredActivity;
import com.ixbefen.kangxu.util.SharedPredUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.shop.ShopServer;

/** Register with phone, SMS code and the password twice. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    @Test
    public void newPhoneRegistersAndIsLoggedIn() throws Exception {
        StandIns.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_register).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class, next).setup().get();
        // Pads four nanoTime digits onto the prefix to make an 11-digit number. For example, a
        // remainder of 42 gives "13500000042".
        String phone = "1350000" + String.format("%04d", (int) (System.nanoTime() % 10000));
        ((EditText) reg.findViewById(R.id.edit_username)).setText(phone);
        reg.findViewById(R.id.txt_sms_code).performClick();
        // Waits until the server holds a code for this phone, because the code field is filled
        // from it later.
        StandIns.await("sms", () -> ShopServer.smsCode(phone) != null);
        reg.findViewById(R.id.txt_reg).performClick();
        // With the code field still empty, register must only show this toast.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) reg.findViewById(R.id.edit_code)).setText(ShopServer.smsCode(phone));
        ((EditText) reg.findViewById(R.id.edit_password)).setText("654321");
        ((EditText) reg.findViewById(R.id.edit_again_pword)).setText("654321");
        // The confirm field must mask what is typed.
        assertTrue(((EditText) reg.findViewById(R.id.edit_again_pword)).getTransformationMethod() instanceof PasswordTransformationMethod);
        reg.findViewById(R.id.txt_reg).performClick();
        StandIns.await("registered", () -> SharedPredUtils.getIsLogin(RuntimeEnvironment.getApplication()));
        assertTrue(reg.isFinishing());
        // The match assumes compact JSON with no spaces, e.g. "phone":"13500000042", as the
        // serialized state is written.
        assertTrue(ShopServer.state().toString().contains("\"phone\":\"" + phone + "\""));
    }
}
