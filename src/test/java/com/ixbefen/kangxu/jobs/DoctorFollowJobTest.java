/*
 * Drives the doctor screens under Robolectric. openFirstRecommendedDoctor logs in, waits for the
 * recommended list on the inquiry home and taps its first row. followDoctorAndReadArticles then
 * builds the detail screen from that click's intent, follows the doctor, opens the
 * followed-doctors list from the inquiry home and opens the doctor's article list from the detail
 * screen. Each screen is built from the intent the previous click queued, so the steps must run in
 * this order. Results are checked both on the views and in ShopServer.state().
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.inquiry.DoctorDetailActivity;
import com.ixbefen.kangxu.activity.inquiry.FollowDoctorActivity;
import com.ixbefen.kangxu.activity.inquiry.InquiryHomeActivity;
import com.ixbefen.kangxu.activity.inquiry.MissionActivity;
import com.ixbefen.kangxu.model.DoctorModel;
import com.ixbefen.kangxu.util.SharedPredUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.shop.ShopServer;

/** Doctor detail, follow, followed doctors, the doctor's health articles. */
@RunWith(RobolectricTestRunner.class)
public class DoctorFollowJobTest {

    @Test
    public void followDoctorAndReadArticles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InquiryHomeActivity home = openFirstRecommendedDoctor();

        // The click in openFirstRecommendedDoctor queued this intent. Its "datahome" extra carries
        // the DoctorModel whose id is matched against server rows below.
        Intent detailIntent = shadowOf(app).getNextStartedActivity();
        String doctorId = ((DoctorModel) detailIntent.getSerializableExtra("datahome")).getDoctor_id();
        DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, detailIntent).setup().get();
        TextView follow = detail.findViewById(R.id.tv_follow);
        // The label must start as 关注. If the seed already held a follow of this doctor by this
        // user, the exact count of 1 below could also fail.
        assertEquals("关注", follow.getText().toString());
        assertEquals("图文咨询", ((TextView) ((ViewGroup) detail.findViewById(R.id.ll_imgtv)).getChildAt(0)).getText().toString());
        follow.performClick();
        // The label change comes with the server's answer, so it is awaited rather than asserted
        // right after the click.
        StandIns.await("followed", () -> "已关注".contentEquals(follow.getText()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        String me = SharedPredUtils.GetUser(app).getCustom_id();
        // Exactly one follow row must match both this user and this doctor, so a duplicate record
        // fails here as surely as a missing one.
        assertEquals(1, ShopServer.state().getAsJsonArray("follows").asList().stream().filter(f ->
                f.getAsJsonObject().get("custom_id").getAsString().equals(me)
                        && f.getAsJsonObject().get("doctor_id").getAsString().equals(doctorId)).count());

        // The followed-doctors entry lives on the inquiry home returned by
        // openFirstRecommendedDoctor, not on the detail screen.
        home.findViewById(R.id.img_gzys).performClick();
        FollowDoctorActivity followed = Robolectric.buildActivity(FollowDoctorActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView followedRows = followed.findViewById(R.id.recyclerView);
        StandIns.await("followed doctors", () -> followedRows.getAdapter().getItemCount() == 1);

        detail.findViewById(R.id.tv_more).performClick();
        MissionActivity articles = Robolectric.buildActivity(MissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The expected count is read from the server's articles for the same doctor id, so it
        // tracks whatever the seed holds.
        long expected = ShopServer.state().getAsJsonArray("articles").asList().stream()
                .filter(a -> a.getAsJsonObject().get("doctor_id").getAsString().equals(doctorId)).count();
        RecyclerView articleRows = articles.findViewById(R.id.recyclerView);
        // Without expected > 0, a doctor with no articles and a list that never fills would pass
        // trivially.
        StandIns.await("the doctor's articles", () -> articleRows.getAdapter() != null
                && articleRows.getAdapter().getItemCount() == expected && expected > 0);
    }

    /** Logs in and taps the first recommended doctor on the inquiry home (returned): its detail is the next started screen. */
    static InquiryHomeActivity openFirstRecommendedDoctor() throws Exception {
        StandIns.logIn("13800138000", "123456");
        InquiryHomeActivity home = Robolectric.buildActivity(InquiryHomeActivity.class).setup().get();
        RecyclerView doctors = home.findViewById(R.id.recyclerView);
        // The server seed must yield exactly two recommended doctors before a row is tapped.
        StandIns.await("recommended doctors", () -> doctors.getAdapter().getItemCount() == 2);
        // A RecyclerView built off-screen has no child views until it is measured and laid out, so
        // without these two calls getChildAt(0) would be null.
        doctors.measure(1080, 1920);
        doctors.layout(0, 0, 1080, 1920);
        // This click queues the detail screen's intent, which the caller takes with
        // getNextStartedActivity.
        doctors.getChildAt(0).performClick();
        return home;
    }
}
