package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.consult.service.ConsultService;
import com.example.consult.view.consult.ConsultActivity;
import com.example.consult.view.doctor.DoctorListActivity;
import com.example.consult.view.recipe.RecipeActivity;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.consultation.ConsultationNewActivity;
import com.ixbefen.kangxu.activity.products.OrderDetailActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import stubserver.shop.ShopServer;

/** Job 36: pharmacist consultation: patient form, doctor list, video consult, prescription, order. */
@RunWith(RobolectricTestRunner.class)
public class PharmacistConsultJobTest {

    @Test
    public void formConsultPrescriptionOrder() throws Exception {
        StandIns.logIn("13700137000", "123456");
        Application app = RuntimeEnvironment.getApplication();
        ConsultationNewActivity form = Robolectric.buildActivity(ConsultationNewActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13700137000");
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("年龄不能小于6岁", ShadowToast.getTextOfLatestToast()); // and the age is set to 6
        form.findViewById(R.id.tv_save).performClick();

        DoctorListActivity list = Robolectric.buildActivity(DoctorListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(com.example.consult.R.id.recyclerView);
                StandIns.await("doctor list", () -> rows.getAdapter().getItemCount() == 3);
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        StandIns.await("consultation started", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConsultActivity consult = Robolectric.buildActivity(ConsultActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ServiceController<ConsultService> service = Robolectric.buildService(ConsultService.class, serviceIntent)
                .create().startCommand(0, 1);
        ViewGroup remote = consult.findViewById(com.example.consult.R.id.remote_video_view_container);
        StandIns.await("doctor on video", () -> remote.getChildCount() == 1);

        StandIns.consult.pushDrugs("doc_wang", Map.of("AML05", 2));
        StandIns.consult.endBusiness("doc_wang", "血压高", "按时服药", null);
        StandIns.await("recipe page", () -> shadowOf(app).peekNextStartedActivity() != null);
        service.destroy();
        RecipeActivity recipe = Robolectric.buildActivity(RecipeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView patient = recipe.findViewById(com.example.consult.R.id.tv_patient_name);
        StandIns.await("prescription", () -> "李四".contentEquals(patient.getText()));
        assertEquals(recipe.getResources().getDisplayMetrics().widthPixels, recipe.findViewById(com.example.consult.R.id.img_picpath).getWidth());
        recipe.findViewById(com.example.consult.R.id.tv_order).performClick();

        // Distributor hands "order" to the app's Taskimp, which opens the order screen with the drugs
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("AML05-2", order.getStringExtra("idcount"));
        Robolectric.buildActivity(OrderDetailActivity.class, order).setup();
        StandIns.await("drugs in the cart", () -> ShopServer.state().getAsJsonArray("carts").toString()
                .contains("\"custom_id\":\"1003\",\"skuid\":\"31\""));
    }
}
