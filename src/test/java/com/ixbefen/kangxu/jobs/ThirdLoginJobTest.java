package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.login.AddPhoneActivity;
import com.ixbefen.kangxu.activity.login.LoginActivity;
import com.ixbefen.kangxu.util.SharedPredUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.shop.ShopServer;

/** Third-party login (QQ) then bind a phone. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginJobTest {

    @Test
    public void qqLoginWithoutPhoneBindsOne() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.img_qq_login).performClick();
        // The QQ click starts the next screen only after its own work, so the test waits until an
        // intent is queued.
        StandIns.await("bind screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AddPhoneActivity.class.getName(), next.getComponent().getClassName());
        AddPhoneActivity bind = Robolectric.buildActivity(AddPhoneActivity.class, next).setup().get();
        // "1360000" plus the last four digits of nanoTime, zero-padded, so a nanoTime ending in
        // 0123 gives 13600000123 and separate runs seldom share a phone.
        String phone = "1360000" + String.format("%04d", (int) (System.nanoTime() % 10000));
        ((EditText) bind.findViewById(R.id.edit_username)).setText(phone);
        bind.findViewById(R.id.txt_sms_code).performClick();
        // smsCode stays null until the server has taken the app's code request for this phone, so
        // this wait proves the request went out.
        StandIns.await("sms", () -> ShopServer.smsCode(phone) != null);
        assertEquals("绑定", ((TextView) bind.findViewById(R.id.txt_reg)).getText().toString());
        // The bind button is pressed with the code field still empty, and the toast on the next
        // line is what the app shows for that.
        bind.findViewById(R.id.txt_reg).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.edit_code)).setText(ShopServer.smsCode(phone));
        bind.findViewById(R.id.txt_reg).performClick();
        StandIns.await("bound", () -> SharedPredUtils.getIsLogin(app));
        assertTrue(bind.isFinishing());
        // This is a plain text match on the serialised server state: some user entry must hold
        // this phone in exactly that JSON form.
        assertTrue(ShopServer.state().toString().contains("\"phone\":\"" + phone + "\""));
    }
}
