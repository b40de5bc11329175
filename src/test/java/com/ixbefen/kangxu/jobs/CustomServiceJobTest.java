/*
 * Tests the customer service screen, opened with "count" set to "KHFW". The dialog's phone number
 * must match the "phone" value in ShopServer's state. The service chat must open with the title
 * "客服". After a message is sent, the test logs out, logs in as a second user and opens the chat
 * again. The second user's chat must not show the first user's message. Last, ContactActivity must
 * show the version label "(Ver:1.0)".
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Customer service: the service phone to call, and a chat with the service (each user's own). */
@RunWith(RobolectricTestRunner.class)
public class CustomServiceJobTest {

    @Test
    public void phoneAndChat() throws Exception {
        StandIns.logIn("13800138000", "123456");
        CustomServiceActivity service = Robolectric.buildActivity(CustomServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomServiceActivity.class).putExtra("count", "KHFW")).setup().get();
        service.findViewById(R.id.img_add_business).performClick();
        String phone = ShopServer.state().get("phone").getAsString();
        // Joining with "" turns the dialog's CharSequence message into a String for the
        // comparison.
        StandIns.await("service phone", () -> phone.equals(
                "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        service.findViewById(R.id.ad_phone).performClick();
        // The service screen finishes once it has started the chat, and the chat intent is read
        // from the application's record.
        StandIns.await("chat opened", () -> service.isFinishing());
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertEquals("客服", ((TextView) activity.findViewById(R.id.tx_title_center)).getText().toString());
        StandIns.send(activity, "你好，我想问下订单");

        // logged out, another user's chat with the service starts empty
        StandIns.logOut();
        // A different phone number gives a different user, so this chat must start without the
        // earlier message.
        StandIns.logIn("13900139000", "123456");
        CustomServiceActivity again = Robolectric.buildActivity(CustomServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomServiceActivity.class).putExtra("count", "KHFW")).setup().get();
        again.findViewById(R.id.ad_phone).performClick();
        StandIns.await("second user's chat opened", () -> again.isFinishing());
        ChatActivity second = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The message text is the first user's and must not appear here.
        assertFalse("the first user's message", StandIns.shows(second, "你好，我想问下订单"));
        ContactActivity about = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertEquals("(Ver:1.0)", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
