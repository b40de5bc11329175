package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.account.ContactActivity;
import com.ixbefen.kangxu.activity.account.CustomServiceActivity;
import com.ixbefen.kangxu.activity.inquiry.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.shop.ShopServer;

/** Job 24: customer service: the service phone to call, and a chat with the service. */
@RunWith(RobolectricTestRunner.class)
public class CustomServiceJobTest {

    @Test
    public void phoneAndChat() throws Exception {
        StandIns.logIn("13800138000", "123456");
        CustomServiceActivity service = Robolectric.buildActivity(CustomServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomServiceActivity.class).putExtra("count", "KHFW")).setup().get();
        service.findViewById(R.id.img_add_business).performClick();
        String phone = ShopServer.state().get("phone").getAsString();
        StandIns.await("service phone", () -> phone.equals(
                "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        service.findViewById(R.id.ad_phone).performClick();
        StandIns.await("chat opened", () -> service.isFinishing());
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertEquals("客服", ((TextView) activity.findViewById(R.id.tx_title_center)).getText().toString());
        StandIns.send(activity, "你好，我想问下订单");
        ContactActivity about = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertEquals("(Ver:1.0)", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
