package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.products.OrderActivity;
import com.ixbefen.kangxu.activity.products.OrderDetailActivity;
import com.ixbefen.kangxu.activity.products.PayResultActivity;
import com.ixbefen.kangxu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.shop.ShopServer;

/** Checkout: buy now, with the default address, a message, paid by balance; WeChat's answer. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobTest {

    /** Gives the user a default address on the server unless it has one. */
    static void address(String me) {
        synchronized (ShopServer.class) {
            for (JsonElement a : ShopServer.state().getAsJsonArray("addresses"))
                if (a.getAsJsonObject().get("custom_id").getAsString().equals(me) && a.getAsJsonObject().get("is_default").getAsInt() == 1) return;
            JsonObject a = new JsonObject();
            a.addProperty("id", Integer.parseInt(me) * 10);
            a.addProperty("custom_id", me);
            for (String[] kv : new String[][]{{"rec_name", "张三"}, {"rec_mobile", "13800138000"}, {"rec_province", "广东省"}, {"rec_city", "广州市"}, {"rec_area", "天河区"}, {"rec_addr", "健康路2号"}})
                a.addProperty(kv[0], kv[1]);
            a.addProperty("is_default", 1);
            ShopServer.state().getAsJsonArray("addresses").add(a);
        }
    }

    /** The user's order with this message. */
    static JsonObject order(String me, String message) {
        synchronized (ShopServer.class) {
            for (JsonElement o : ShopServer.state().getAsJsonArray("orders"))
                if (o.getAsJsonObject().get("custom_id").getAsString().equals(me) && o.getAsJsonObject().has("message") && message.equals(o.getAsJsonObject().get("message").getAsString()))
                    return o.getAsJsonObject();
        }
        return null;
    }

    static double balance(String me) {
        synchronized (ShopServer.class) {
            for (JsonElement u : ShopServer.state().getAsJsonArray("users"))
                if (u.getAsJsonObject().get("custom_id").getAsString().equals(me)) return u.getAsJsonObject().get("amount").getAsDouble();
        }
        return -1;
    }

    /** Buys sku 21 now (12.50, freight 8.00) and pays by balance; returns the paid order. */
    static JsonObject buyNowPaidByBalance(String message) throws Exception {
        return buyNowPaidByBalance("21", message, null);
    }

    /** Buys a sku now and pays by balance, choosing the first coupon on offer when asked to. */
    static JsonObject buyNowPaidByBalance(String sku, String message, String couponShown) throws Exception {
        OrderDetailActivity screen = submitted(sku, couponShown, 0, message);
        StandIns.await("paid", () -> order("1001", message) != null && order("1001", message).get("order_status").getAsString().equals("3"));
        StandIns.await("result screen", () -> screen.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order("1001", message).get("orderno").getAsString(), next.getStringExtra("orderno"));
        assertEquals("rspay", next.getStringExtra("paytype")); // the result screen says 余额支付
        return order("1001", message);
    }

    /** User 1001, with an address, buys a sku now: the checkout screen, its figures loaded. */
    static OrderDetailActivity checkout(String sku) throws Exception {
        StandIns.start();
        address("1001");
        StandIns.logIn("13800138000", "123456");
        Intent buyNow = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("skuid", sku);
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, buyNow).setup().get();
        TextView pay = screen.findViewById(R.id.tv_pay), receiver = screen.findViewById(R.id.tv_receiver);
        StandIns.await("checkout figures", () -> pay.getText().toString().equals("余额支付") && receiver.getText().length() > 0);
        return screen;
    }

    @Test
    public void buyNowAndPayByBalance() throws Exception {
        StandIns.start();
        double before = balance("1001");
        JsonObject order = buyNowPaidByBalance("job13 " + System.nanoTime());
        assertEquals("20.50", order.get("disbursements").getAsString());
        assertEquals(before - 20.5, balance("1001"), 0.001);
    }

    /** Gives user 1001 the 10% coupon on 维C (skus 11 and 12); the user's coupon. */
    static JsonObject vitaminCoupon() throws Exception {
        StandIns.start();
        JsonObject mine = new JsonObject();
        mine.addProperty("id", "c" + System.nanoTime());
        mine.addProperty("coupons_id", "2");
        mine.addProperty("custom_id", "1001");
        mine.addProperty("start", 0);
        mine.addProperty("end", Long.MAX_VALUE / 2);
        mine.addProperty("used", false);
        synchronized (ShopServer.class) {
            ShopServer.state().getAsJsonArray("ucoupons").add(mine);
        }
        return mine;
    }

    /** A 10% coupon on flash-sale goods: 35.00 - 3.50 + 8.00 freight, shown and charged alike; the coupon is used up. */
    @Test
    public void couponLowersTheAmount() throws Exception {
        JsonObject mine = vitaminCoupon();
        JsonObject order = buyNowPaidByBalance("12", "job13 coupon " + System.nanoTime(), "- ¥3.50");
        assertEquals("39.50", order.get("disbursements").getAsString());
        assertEquals(true, mine.get("used").getAsBoolean());
    }

    /** Points ticked after a coupon was chosen: the coupon is let go, so the order is charged in full and the coupon stays unused. */
    @Test
    public void pointsInPlaceOfACouponLetTheCouponGo() throws Exception {
        JsonObject mine = vitaminCoupon();
        String message = "job13 points " + System.nanoTime();
        OrderDetailActivity screen = checkout("12");
        screen.findViewById(R.id.ll_coupon).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) popup.findViewById(R.id.list_coupon)).performItemClick(null, 0, 0);
        popup.findViewById(R.id.txt_submit).performClick();
        screen.findViewById(R.id.chk_point).performClick();
        ((EditText) screen.findViewById(R.id.edit_message)).setText(message);
        screen.findViewById(R.id.txt_commit).performClick();
        StandIns.await("order placed", () -> order("1001", message) != null);
        synchronized (ShopServer.class) { // not on offer to the other tests
            ShopServer.state().getAsJsonArray("ucoupons").remove(mine);
        }
        assertEquals("43.00", order("1001", message).get("disbursements").getAsString());
        assertEquals(false, mine.get("used").getAsBoolean());
    }

    /** Waits until WeChat Pay's stand-in was asked for the prepay id of the order with this message, its amount in fen; its number. */
    static String prepayAsked(String message) throws InterruptedException {
        StandIns.await("order placed", () -> order("1001", message) != null);
        JsonObject order = order("1001", message);
        List<String> asked = Arrays.asList(order.get("orderno").getAsString(), "" + Math.round(order.get("disbursements").getAsDouble() * 100));
        StandIns.await("prepay id asked", () -> asked.equals(ShopServer.unifiedOrderAsked()));
        return asked.get(0);
    }

    /**
     * WeChat pay of an unpaid order; WeChat can't run here, so the test plays its part: it answers
     * the app's pay entry with a cancelled payment, through the WeChat SDK's own message channel.
     */
    @Test
    public void weChatPayCancelledLeavesTheOrderUnpaid() throws Exception {
        String message = "job13 wxpay " + System.nanoTime();
        OrderActivity order = OrdersJobTest.unpaidOrderScreen(message);
        ShadowToast.reset();
        pickPayment(order.findViewById(R.id.txt_type), 1);
        String orderno = prepayAsked(message);
        StandIns.await("支付失败: no WeChat app here", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        cancelledByWeChat(orderno, message);
    }

    /**
     * The checkout's own 微信支付: the prepay id of the new order is asked for its amount in fen
     * (34.91, which a double times 100 puts just under 3491), the checkout ends, then WeChat answers.
     */
    @Test
    public void checkoutWeChatPayAsksThePrepayId() throws Exception {
        String message = "job13 checkout wxpay " + System.nanoTime();
        vitaminCoupon();
        OrderDetailActivity screen = submitted("11", "- ¥2.99", 1, message);
        String orderno = prepayAsked(message);
        StandIns.await("the checkout ends: no second order from it", screen::isFinishing);
        cancelledByWeChat(orderno, message);
    }

    /** Chooses the pay way at this position (0 余额, 1 微信支付, 2 支付宝) in the sheet that the view opens. */
    static void pickPayment(View opener, int position) {
        opener.performClick();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) sheet.findViewById(R.id.lv_button)).performItemClick(null, position, position);
        sheet.findViewById(R.id.txt_pay).performClick();
    }

    /** User 1001 buys a sku now with this message, the first coupon if one is to be shown, paying the way at this position: 提交 tapped. */
    static OrderDetailActivity submitted(String sku, String couponShown, int payWay, String message) throws Exception {
        OrderDetailActivity screen = checkout(sku);
        if (couponShown != null) {
            screen.findViewById(R.id.ll_coupon).performClick();
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((ListView) popup.findViewById(R.id.list_coupon)).performItemClick(null, 0, 0);
            popup.findViewById(R.id.txt_submit).performClick();
            assertEquals(couponShown, ((TextView) screen.findViewById(R.id.txt_coupon_amount)).getText().toString());
        }
        pickPayment(screen.findViewById(R.id.ll_pay), payWay);
        ((EditText) screen.findViewById(R.id.edit_message)).setText(message);
        screen.findViewById(R.id.txt_commit).performClick();
        return screen;
    }

    /** WeChat answers the pay entry with a cancelled payment: 支付失败, the order screen again, the order unpaid. */
    static void cancelledByWeChat(String orderno, String message) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp answer = new PayResp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        answer.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        shadowOf(app).clearNextStartedActivities();
        MMessageActV2.send(app, args);
        ShadowToast.reset();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(true, entry.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderno, next.getStringExtra("orderno"));
        assertEquals("0", order("1001", message).get("order_status").getAsString());
    }

    /** With no address on file the order is not sent, and the screen asks for one. */
    @Test
    public void noAddressNoOrder() throws Exception {
        StandIns.start();
        synchronized (ShopServer.class) {
            ShopServer.state().getAsJsonArray("addresses").asList().removeIf(a -> a.getAsJsonObject().get("custom_id").getAsString().equals("1002"));
        }
        StandIns.logIn("13900139000", "123456");
        int orders = ShopServer.state().getAsJsonArray("orders").size();
        Intent buyNow = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("skuid", "21");
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, buyNow).setup().get();
        TextView pay = screen.findViewById(R.id.tv_pay);
        StandIns.await("checkout figures", () -> pay.getText().toString().equals("余额支付"));
        screen.findViewById(R.id.txt_commit).performClick();
        assertEquals("请选择收货地址！", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, ShopServer.state().getAsJsonArray("orders").size());
    }
}
