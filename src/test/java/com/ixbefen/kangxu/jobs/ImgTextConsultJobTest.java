/*
 * Follows one image-text consultation from the doctor detail screen to the chat and back. It picks
 * a doctor, adds a patient, pays the fee from the balance, and enters symptoms with a photo. It
 * then sends them in the chat and finally reopens that chat from my consultations. Each screen is
 * built from the intent the previous click started, so the steps must keep this order. Results are
 * checked on the ShopServer's records, its upload count and the customer's balance.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.consultation.ConsultationAddActivity;
import com.ixbefen.kangxu.activity.consultation.ConsultationUserDetailActivity;
import com.ixbefen.kangxu.activity.inquiry.ChatActivity;
import com.ixbefen.kangxu.activity.inquiry.ConfirmActivity;
import com.ixbefen.kangxu.activity.inquiry.DoctorDetailActivity;
import com.ixbefen.kangxu.activity.inquiry.ImgTextActivity;
import com.ixbefen.kangxu.activity.inquiry.InquiryHomeActivity;
import com.ixbefen.kangxu.activity.inquiry.MyInquiryActivity;
import com.ixbefen.kangxu.util.SharedPredUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.shop.ShopServer;

/** Image-text consultation: patient, fee paid from the balance, symptoms, start, chat; my consultations, its chat again. */
@RunWith(RobolectricTestRunner.class)
public class ImgTextConsultJobTest {

    @Test
    public void paidConsultationOpensTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InquiryHomeActivity home = DoctorFollowJobTest.openFirstRecommendedDoctor();
        DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView fee = detail.findViewById(R.id.tv_amount);
        // The fee must read ¥, then a non-zero first digit, then /次. ¥30/次 matches; ¥0.5/次 and an
        // empty label do not.
        StandIns.await("fee", () -> fee.getText().toString().matches("¥[1-9][0-9.]*/次"));
        detail.findViewById(R.id.ll_imgtv).performClick();

        ConsultationUserDetailActivity patients = Robolectric.buildActivity(ConsultationUserDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // A new patient is added rather than a stored one chosen. Saving leads straight to the fee
        // confirmation.
        patients.findViewById(R.id.tv_add).performClick();
        ConsultationAddActivity add = Robolectric.buildActivity(ConsultationAddActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("张三");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800138000");
        add.findViewById(R.id.tv_save).performClick();
        // peekNextStartedActivity looks without removing the intent, so getNextStartedActivity
        // below still receives it.
        StandIns.await("fee confirmation", () -> shadowOf(app).peekNextStartedActivity() != null);

        Intent confirmIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, confirmIntent).setup().get();
        // The balance is read before paying, and the fee is parsed from the amount string extra. A
        // balance of 100 with an amount of 30 must leave 70, within 0.001.
        double balance = CheckoutJobTest.balance("1001"), amount = Double.parseDouble(confirmIntent.getStringExtra("amount"));
        confirm.findViewById(R.id.tv_submit).performClick();
        // Submit opens a popup, and the payment is made through its txt_pay button.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txt_pay).performClick();
        StandIns.await("paid", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(balance - amount, CheckoutJobTest.balance("1001"), 0.001);

        ImgTextActivity symptoms = Robolectric.buildActivity(ImgTextActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // nanoTime mod 100000 appends up to five digits, so records from separate runs carry
        // different texts.
        String describe = "咳嗽两周" + System.nanoTime() % 100000;
        ((EditText) symptoms.findViewById(R.id.et_content)).setText(describe);
        // a photo: from the gallery, through the crop screen
        int uploads = ShopServer.uploads();
        // uploads was counted before the pick, so exactly one more upload must follow it.
        StandIns.pickPhoto(symptoms, symptoms.findViewById(R.id.img_add));
        StandIns.await("photo uploaded", () -> ShopServer.uploads() == uploads + 1);
        symptoms.findViewById(R.id.tv_submit).performClick();
        StandIns.await("chat opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        StandIns.send(Robolectric.buildActivity(ChatActivity.class, chat).setup().get(), describe);
        String cid = SharedPredUtils.GetUser(app).getCustom_id();
        // Exactly one record must match this customer, the symptom text and the patient name
        // entered above.
        assertEquals(1, ShopServer.state().getAsJsonArray("records").asList().stream().filter(r ->
                r.getAsJsonObject().get("custom_id").getAsString().equals(cid)
                        && r.getAsJsonObject().get("describe").getAsString().equals(describe)
                        && r.getAsJsonObject().get("custom_name").getAsString().equals("张三")).count());

        home.findViewById(R.id.img_wdwz).performClick(); // my consultations
        MyInquiryActivity mine = Robolectric.buildActivity(MyInquiryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView records = mine.findViewById(R.id.recyclerView);
        // The expected row count is this customer's server records, counted after the new one
        // exists.
        int count = ProductJobTest.count("records", cid, null, null);
        StandIns.await("my consultations", () -> records.getAdapter().getItemCount() == count);
        // Laying out the list gives it child views, so getChildAt(0) has a row to click.
        records.layout(0, 0, 1080, 1920);
        records.getChildAt(0).performClick(); // the newest, still open: its chat again
        StandIns.await("chat reopened", () -> shadowOf(app).peekNextStartedActivity() != null);
        // The reopened chat must still show the message sent earlier.
        assertTrue(StandIns.shows(Robolectric.buildActivity(ChatActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get(), describe));
    }
}
