/*
 * Drives the consultation screens under Robolectric against a consultation test server that is
 * started fresh for each test. The server's addresses are published as system properties before
 * any screen is built. Each test opens the doctor list with fixed patient data, then clicks rows
 * or builds later screens from the intents the app started. Robolectric does not start activities
 * or services by itself, so the test builds them from the recorded intents. await pumps the main
 * looper until the screens reflect what the server sent.
 */
package com.example.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.consult.service.ConsultService;
import com.example.consult.view.consult.ConsultActivity;
import com.example.consult.view.doctor.DoctorListActivity;
import com.example.consult.view.recipe.RecipeActivity;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import stubserver.consult.ConsultServer;

/** The consultation module's own flow against the consultation server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConsultFlowTest {

    private ConsultServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = new ConsultServer();
        // Both the HTTP and socket addresses come back from start and are published as system
        // properties for the screens to use.
        ConsultServer.Addresses addresses = server.start(0);
        System.setProperty("consult.server", addresses.http());
        System.setProperty("consult.socket", addresses.socket());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Clearing the properties keeps one test's server addresses from leaking into the next.
        System.clearProperty("consult.server");
        System.clearProperty("consult.socket");
    }

    @Test
    public void doctorListConsultAndPrescription() throws Exception {
        DoctorListActivity list = openDoctorList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The third doctor in the server's list is offline, and the offline test relies on this
        // too.
        assertEquals("离线", text(rows.findViewHolderForAdapterPosition(2).itemView, R.id.tv_consult_doctor_status));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        await("consultation started", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent consultIntent = shadowOf(app).getNextStartedActivity();
        // Clicking an online doctor starts both the consultation screen and ConsultService.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(ConsultService.class.getName(), serviceIntent.getComponent().getClassName());
        // Recording, camera and storage permissions are granted before the consultation screen is
        // set up.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConsultActivity consult = Robolectric.buildActivity(ConsultActivity.class, consultIntent).setup().get();
        // Robolectric only records service starts, so the service is created and sent its start
        // command here.
        ServiceController<ConsultService> service = Robolectric.buildService(ConsultService.class, serviceIntent)
                .create().startCommand(0, 1);

        // WATCH_SUCCESS shows the doctor, AV_START joins the call and the remote video comes in
        ViewGroup remote = consult.findViewById(R.id.remote_video_view_container);
        // Passes only once the remote video view has been added and the doctor's name has arrived.
        await("doctor and remote video", () -> remote.getChildCount() == 1
                && "王芳".contentEquals(((TextView) consult.findViewById(R.id.doctor_name)).getText()));

        // Sends the doctor's drug list to the app: one item code with a quantity of 2.
        server.pushDrugs("doc_wang", Map.of("FF010", 2));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG supplies the image bytes for the prescription.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Ends the consultation with a symptom text, a piece of advice and the picture; the
        // symptom is checked on the prescription page.
        server.endBusiness("doc_wang", "咳嗽三天", "多喝水", png.toByteArray());

        // END_BUSINESS: the call ends and the prescription page opens
        await("recipe page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent recipeIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(RecipeActivity.class.getName(), recipeIntent.getComponent().getClassName());
        // Ending the business closes the consultation screen as well as opening the prescription
        // page.
        assertTrue(consult.isFinishing());
        // The test created the service, so it destroys it too.
        service.destroy();

        RecipeActivity recipe = Robolectric.buildActivity(RecipeActivity.class, recipeIntent).setup().get();
        await("prescription", () -> "王芳".contentEquals(text(recipe, R.id.tv_doctor_name)));
        assertEquals("张三", text(recipe, R.id.tv_patient_name));
        // The sex extra "1" from openDoctorList is shown as 男.
        assertEquals("男", text(recipe, R.id.tv_patient_sex));
        assertEquals("13800000000", text(recipe, R.id.tv_patient_phone));
        // Echoes the symptom passed to endBusiness.
        assertEquals("咳嗽三天", text(recipe, R.id.tv_syptmflag));
        assertEquals("去下单", text(recipe, R.id.tv_order));
    }

    @Test
    public void offlineDoctorCannotBeConsulted() throws Exception {
        DoctorListActivity list = openDoctorList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Clicks the offline doctor at position 2.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("医生不在线，请重新选择其他医生！", ShadowToast.getTextOfLatestToast());
        // No service start is recorded, so no consultation was begun.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void orderWithoutPrescriptionClosesRecipePage() throws Exception {
        // Opening the doctor list is kept for the sign-in it brings, even though the list itself
        // is not used.
        openDoctorList(); // signs in
        // An order id the server does not know.
        Intent intent = new Intent(app, RecipeActivity.class).putExtra("orderId", "no-such-order");
        RecipeActivity recipe = Robolectric.buildActivity(RecipeActivity.class, intent).setup().get();
        await("recipe page closed", recipe::isFinishing);
    }

    /** Opens the doctor list as the consult MainActivity does (strategy 3) and waits for its rows. */
    private DoctorListActivity openDoctorList() throws InterruptedException {
        // Patient details that the prescription page later shows.
        Intent intent = new Intent(app, DoctorListActivity.class)
                .putExtra("strategy", 3).putExtra("truename", "张三").putExtra("sex", "1")
                .putExtra("age", "30").putExtra("phone", "13800000000");
        DoctorListActivity list = Robolectric.buildActivity(DoctorListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        await("doctor list", () -> rows.getAdapter().getItemCount() == 3);
        // findViewHolderForAdapterPosition only finds rows that have been laid out, so the list is
        // measured and laid out at a phone-sized area first.
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until done (background tasks and socket messages post to it). */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Sleeping lets work off the main thread move on before the looper runs what it
            // posted.
            Thread.sleep(10);
            // Runs everything queued on the main looper, including results posted from background
            // work and socket messages.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
