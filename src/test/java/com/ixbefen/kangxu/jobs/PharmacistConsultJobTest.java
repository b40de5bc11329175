/*
 * Drives a pharmacist consultation end to end: a prescription drug's page, the patient form, the
 * doctor list, then a video consult backed by ConsultService and StandIns.consult, and finally
 * ordering the prescribed drugs and paying from balance. consult() runs from the form to the
 * recipe page and is shared by both tests. paidByBalance submits a checkout once the address and
 * balance payment show, first topping up user 1003 by exactly the amount due. The first test
 * orders from the recipe page, reorders through the form's prescription entry, and checks that
 * both orders share one pdfurl. The second starts the consult from a checkout and checks that the
 * order list links the prescription.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.consult.service.ConsultService;
import com.example.consult.view.consult.ConsultActivity;
import com.example.consult.view.doctor.DoctorListActivity;
import com.example.consult.view.recipe.RecipeActivity;
import com.google.gson.JsonObject;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.account.PDFDatabaseActivity;
import com.ixbefen.kangxu.activity.consultation.ConsultationNewActivity;
import com.ixbefen.kangxu.activity.products.OrderDetailActivity;
import com.ixbefen.kangxu.activity.products.ProductDetailActivity;
import com.ixbefen.kangxu.activity.products.RecipeDetailActivity;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import stubserver.shop.ShopServer;

/** Pharmacist consultation: patient form, doctor list, video consult, prescription, order. */
@RunWith(RobolectricTestRunner.class)
public class PharmacistConsultJobTest {

    @Test
    public void formConsultPrescriptionOrder() throws Exception {
        StandIns.logIn("13700137000", "123456");
        Application app = RuntimeEnvironment.getApplication();
        ProductDetailActivity rx = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(app, ProductDetailActivity.class).putExtra("skuid", "31")).setup().get();
        // Waits until the product name has loaded and the ask-a-doctor entry is visible, which sku
        // "31" is expected to show.
        StandIns.await("a prescription drug's page, with its ask-a-doctor entry", () -> ((TextView) rx.findViewById(R.id.txt_name))
                .getText().toString().startsWith("苯磺酸") && rx.ll_a_doctor.getVisibility() == View.VISIBLE);
        // The map gives each drug code a quantity for the doctor to push; the returned page is the
        // prescription that ends the consult.
        RecipeActivity recipe = consult(new Intent(app, ConsultationNewActivity.class), Map.of("AML05", 2, "FF010", 1), png());
        recipe.findViewById(com.example.consult.R.id.tv_order).performClick();

        // Distributor hands "order" to the app's Taskimp, which opens the order screen with the drugs (the shop's skus)
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // idcount holds comma-separated code-count pairs such as "AML05-2,FF010-1"; they are
        // compared as sets because their order is not fixed.
        assertEquals(Set.of("AML05-2", "FF010-1"), Set.of(order.getStringExtra("idcount").split(",")));
        // Gives user 1003 a default address, which paidByBalance waits to see as the receiver.
        CheckoutJobTest.address("1003");
        OrderDetailActivity checkout = Robolectric.buildActivity(OrderDetailActivity.class, order).setup().get();
        // The drugs are expected as cart rows of skus 31 and 21; each regex also requires
        // custom_id to be serialized right before skuid.
        StandIns.await("drugs in the cart", () -> ShopServer.state().getAsJsonArray("carts").toString()
                .matches(".*\"custom_id\":\"1003\",\"skuid\":\"31\".*") && ShopServer.state().getAsJsonArray("carts").toString()
                .matches(".*\"custom_id\":\"1003\",\"skuid\":\"21\".*"));
        JsonObject first = paidByBalance(checkout);
        // is_generaterxd 1 marks the order as carrying a prescription.
        assertEquals(1, first.get("is_generaterxd").getAsInt());

        // the patient form now offers 处方 (that prescription); its 去下单 orders the same drugs again with it
        int recipes = ShopServer.state().getAsJsonArray("recipes").size();
        ConsultationNewActivity form = Robolectric.buildActivity(ConsultationNewActivity.class).setup().get();
        View prescription = form.findViewById(R.id.tv_prescription);
        StandIns.await("处方 offered", () -> prescription.getVisibility() == View.VISIBLE);
        prescription.performClick();
        RecipeDetailActivity kept = Robolectric.buildActivity(RecipeDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("李四", ((TextView) kept.findViewById(R.id.tv_patient_name)).getText().toString());
        kept.findViewById(R.id.tv_order).performClick();
        // The recipe detail's order button starts a fresh checkout, which is paid the same way.
        JsonObject again = paidByBalance(Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get());
        assertEquals(1, again.get("is_generaterxd").getAsInt());
        assertEquals(first.get("pdfurl").getAsString(), again.get("pdfurl").getAsString()); // 查看处方 shows it
        // The consult ended with a PNG picture, so the stored prescription url ends in .png.
        assertTrue(again.get("pdfurl").getAsString().endsWith(".png"));
        assertEquals(recipes, ShopServer.state().getAsJsonArray("recipes").size());
        // The removal runs under the ShopServer class monitor, the same one points() in
        // PointJobTest takes, and removeIf on asList edits the server's array in place.
        synchronized (ShopServer.class) { // 1003's addresses are AddressJobTest's
            ShopServer.state().getAsJsonArray("addresses").asList().removeIf(a -> a.getAsJsonObject().get("custom_id").getAsString().equals("1003"));
        }
    }

    /** 提交 with the default address, paid by balance (1003 topped up by the amount due): the paid order. */
    private static JsonObject paidByBalance(OrderDetailActivity checkout) throws Exception {
        TextView pay = checkout.findViewById(R.id.tv_pay), receiver = checkout.findViewById(R.id.tv_receiver), due = ((View) checkout.findViewById(R.id.txt_commit).getParent()).findViewById(R.id.txt_price); // the bar's, not a goods row's
        // The amount due is read only after balance payment and a receiver both show, so the
        // top-up uses the checkout's final total.
        StandIns.await("address and balance payment", () -> pay.getText().toString().equals("余额支付") && receiver.getText().length() > 0);
        // Tops up exactly the displayed amount under a unique recharge id, so the balance covers
        // this order.
        WalletJobTest.topUp("1003", "CZ" + System.nanoTime(), due.getText().toString());
        // The unique buyer message lets CheckoutJobTest.order pick this order out of all of
        // 1003's.
        String message = "job36 " + System.nanoTime();
        ((EditText) checkout.findViewById(R.id.edit_message)).setText(message);
        checkout.findViewById(R.id.txt_commit).performClick();
        StandIns.await("paid order", () -> CheckoutJobTest.order("1003", message) != null
                && CheckoutJobTest.order("1003", message).get("order_status").getAsString().equals("3"));
        return CheckoutJobTest.order("1003", message);
    }

    private static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 bitmap compressed at quality 100 gives a small valid PNG, sent as the picture
        // that ends the consult.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** A prescription drug's checkout asks for a consultation on the order; the order keeps its prescription, which the order list then shows. */
    @Test
    public void orderKeepsItsPrescription() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Committing a checkout of the prescription drug is expected to raise a popup asking for a
        // consultation first.
        OrderDetailActivity checkout = CheckoutJobTest.checkout("31");
        checkout.findViewById(R.id.txt_commit).performClick();
        StandIns.await("prescription popup", () -> shadowOf(app).getLatestPopupWindow() != null);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txt_sure).performClick();
        Intent form = shadowOf(app).getNextStartedActivity();
        // The form's intent carries the placed order's number, and the consult links its
        // prescription to that order.
        String orderno = form.getStringExtra("orderno");
        RecipeActivity recipe = consult(form, Map.of("AML05", 1), png());
        JsonObject placed = ShopServer.state().getAsJsonArray("orders").asList().stream().map(o -> o.getAsJsonObject())
                .filter(o -> o.get("orderno").getAsString().equals(orderno)).findFirst().get();
        StandIns.await("prescription kept", () -> placed.get("is_generaterxd").getAsInt() == 1);
        // The recipe stores orderNO as an unquoted JSON number, so the match has no quotes around
        // it.
        assertTrue(ShopServer.state().getAsJsonArray("recipes").toString().contains("\"orderNO\":" + orderno)); // the form's 处方 from now on
        recipe.findViewById(com.example.consult.R.id.tv_order).performClick(); // 去支付
        // Here the recipe page's button leads to paying the same order, carrying its orderno.
        assertEquals(orderno, shadowOf(app).getNextStartedActivity().getStringExtra("orderno"));

        // The prescription icon on the newest to-pay row opens the viewer with that order's
        // pdfurl.
        CartJobTest.rows(OrdersJobTest.listOf("0")).get(0).findViewById(R.id.img_cf).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(PDFDatabaseActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(placed.get("pdfurl").getAsString(), view.getStringExtra("pdfurl"));
    }

    /** Patient form → doctor list → video consult with the first doctor (王芳), who pushes the drugs and ends with a prescription: its page. */
    private static RecipeActivity consult(Intent formIntent, Map<String, Integer> drugs, byte[] picture) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConsultationNewActivity form = Robolectric.buildActivity(ConsultationNewActivity.class, formIntent).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13700137000");
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("年龄不能小于6岁", ShadowToast.getTextOfLatestToast()); // and the age is set to 6
        form.findViewById(R.id.tv_save).performClick();

        DoctorListActivity list = Robolectric.buildActivity(DoctorListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // When the form intent has a skucode, no doctor is picked on this screen.
        if (!formIntent.hasExtra("skucode")) { // else the server assigns the doctor for the order's drugs
            RecyclerView rows = list.findViewById(com.example.consult.R.id.recyclerView);
            // Three doctors are expected; clicking a row needs the measure and layout that follow.
            StandIns.await("doctor list", () -> rows.getAdapter().getItemCount() == 3);
            rows.measure(1080, 1920);
            rows.layout(0, 0, 1080, 1920);
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        }

        // peek does not consume the intent, so the get calls below still return the consult
        // screen's start.
        StandIns.await("consultation started", () -> shadowOf(app).peekNextStartedActivity() != null);
        // The consult also starts ConsultService; its intent is kept so the service can be built
        // by hand.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        // Granted before ConsultActivity is built, so it goes on to video without asking for these
        // permissions.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConsultActivity consult = Robolectric.buildActivity(ConsultActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ServiceController<ConsultService> service = Robolectric.buildService(ConsultService.class, serviceIntent)
                .create().startCommand(0, 1);
        ViewGroup remote = consult.findViewById(com.example.consult.R.id.remote_video_view_container);
        // The remote container gets one child once the doctor's video has joined.
        StandIns.await("doctor on video", () -> remote.getChildCount() == 1);

        // Acting as doctor "doc_wang", StandIns.consult pushes the drugs, then ends the consult
        // with a diagnosis, advice and the picture.
        StandIns.consult.pushDrugs("doc_wang", drugs);
        StandIns.consult.endBusiness("doc_wang", "血压高", "按时服药", picture);
        StandIns.await("recipe page", () -> shadowOf(app).peekNextStartedActivity() != null);
        service.destroy();
        RecipeActivity recipe = Robolectric.buildActivity(RecipeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView patient = recipe.findViewById(com.example.consult.R.id.tv_patient_name);
        StandIns.await("prescription", () -> "李四".contentEquals(patient.getText()));
        // The prescription picture is expected to span the full display width.
        assertEquals(recipe.getResources().getDisplayMetrics().widthPixels, recipe.findViewById(com.example.consult.R.id.img_picpath).getWidth());
        return recipe;
    }
}
