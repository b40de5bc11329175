/*
 * Drives the order list and order screen against ShopServer. Each order is identified by a unique
 * buyer message, and its order_status is read from server state through CheckoutJobTest.order.
 * listOf opens OrderListActivity on one status tab and waits until rows load. unpaidOrderScreen
 * places an order that stays unpaid and opens it from the to-pay tab, and the cancel and
 * balance-pay tests carry on from that screen. The shipped-order test buys through
 * CheckoutJobTest, ships the order on the server, then confirms receipt from the list row.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.account.OrderListActivity;
import com.ixbefen.kangxu.activity.products.OrderActivity;
import com.ixbefen.kangxu.activity.products.OrderDetailActivity;
import com.ixbefen.kangxu.activity.products.PayResultActivity;
import com.ixbefen.kangxu.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.shop.ShopServer;

/** My orders: the "to receive" tab, confirm receipt, open the order. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobTest {

    @Test
    public void confirmReceiptOfAShippedOrder() throws Exception {
        String message = "job14 " + System.nanoTime();
        // buyNowPaidByBalance returns the paid order's server JSON; its orderno is the key for
        // ShopServer.ship and for the order-screen check below.
        String orderno = CheckoutJobTest.buyNowPaidByBalance(message).get("orderno").getAsString();
        ShopServer.ship(orderno);
        // Tab "4" lists orders awaiting receipt; once shipped, the new order is expected at row 0
        // with the to-receive label.
        ListView rows = listOf("4");
        View row = CartJobTest.rows(rows).get(0);
        assertEquals("待收货", ((TextView) row.findViewById(R.id.text_stauts)).getText().toString());

        // The row click only records a start of OrderActivity, so the screen is then built by hand
        // from that intent.
        rows.performItemClick(row, 0, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), open.getComponent().getClassName());
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, open).setup().get();
        TextView no = order.findViewById(R.id.txt_order_no);
        StandIns.await("order shown", () -> no.getText().toString().contains(orderno));

        // The confirm button is clicked on the same list row, and receipt is confirmed through the
        // dialog's positive button.
        row.findViewById(R.id.txt_next).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Status "5" is what the server holds once receipt is confirmed; the wait after it expects
        // the tab to reload empty, so this user must have no other order awaiting receipt.
        StandIns.await("received", () -> CheckoutJobTest.order("1001", message).get("order_status").getAsString().equals("5"));
        StandIns.await("tab emptied", () -> rows.getAdapter().getCount() == 0);
    }

    /** Alipay ends unpaid (no Alipay app here): the order waits in "to pay"; returns its screen, opened from there. */
    static OrderActivity unpaidOrderScreen(String message) throws Exception {
        // Places a two-unit order of sku "41" with the checkout's default payment, which the next
        // line expects to be the first shown option.
        OrderDetailActivity checkout = CheckoutJobTest.submitted("41", null, 2, message);
        assertEquals("支付宝", ((TextView) checkout.findViewById(R.id.tv_pay)).getText().toString());
        StandIns.await("order placed", () -> CheckoutJobTest.order("1001", message) != null);
        // Status "0" means payment never completed, so the order is listed on the to-pay tab.
        assertEquals("0", CheckoutJobTest.order("1001", message).get("order_status").getAsString());

        ListView rows = listOf("0");
        // Row 0 of the to-pay tab is taken to be this order; the order-number wait below confirms
        // it.
        rows.performItemClick(CartJobTest.rows(rows).get(0), 0, 0);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView no = order.findViewById(R.id.txt_order_no);
        String orderno = CheckoutJobTest.order("1001", message).get("orderno").getAsString();
        StandIns.await("order shown", () -> no.getText().toString().contains(orderno));
        return order;
    }

    @Test
    public void unpaidOrderCancelled() throws Exception {
        String message = "job14 cancel " + System.nanoTime();
        OrderActivity order = unpaidOrderScreen(message);
        order.findViewById(R.id.txt_cancel).performClick();
        // Cancel asks for confirmation in a popup; after its sure button the server is expected to
        // record status "13".
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_sure).performClick();
        StandIns.await("cancelled", () -> CheckoutJobTest.order("1001", message).get("order_status").getAsString().equals("13"));

        View row = CartJobTest.rows(listOf("")).get(0); // all orders, newest first: the closed one can be deleted
        // The delete icon opens a confirm popup; once the server has removed the order, order()
        // returns null.
        row.findViewById(R.id.img_delete).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_sure).performClick();
        // Waits for the success toast before checking server state, because the delete completes
        // asynchronously.
        StandIns.await("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(CheckoutJobTest.order("1001", message));
    }

    @Test
    public void unpaidOrderPaidByBalance() throws Exception {
        String message = "job14 pay " + System.nanoTime();
        OrderActivity order = unpaidOrderScreen(message);
        // txt_type opens the payment choice popup, and its txt_pay entry pays from the balance,
        // moving the order to status "3".
        order.findViewById(R.id.txt_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_pay).performClick();
        StandIns.await("paid", () -> CheckoutJobTest.order("1001", message).get("order_status").getAsString().equals("3"));
        // On success the order screen finishes and starts PayResultActivity; that intent is read
        // only after finishing is seen.
        StandIns.await("result", order::isFinishing);
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        PayResultActivity paid = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("余额支付", ((TextView) paid.findViewById(R.id.txt_pay_type)).getText().toString());
        // A balance payment also leaves an SMS record on the server, checked in the serialized sms
        // array.
        StandIns.await("payment message", () -> ShopServer.state().getAsJsonArray("sms").toString().contains("您已使用余额支付"));

        View row = CartJobTest.rows(listOf("3")).get(0); // "to ship": remind the shop
        row.findViewById(R.id.txt_next).performClick();
        StandIns.await("reminded", () -> "已提醒客服人员尽快发货".equals(ShadowToast.getTextOfLatestToast()));
        // The reminder leaves a "reminded" key on the server's order; only its presence is
        // checked.
        assertTrue(CheckoutJobTest.order("1001", message).has("reminded"));
    }

    /** The order list on a tab, loaded. */
    static ListView listOf(String status) throws Exception {
        // An empty status string selects the all-orders tab, as unpaidOrderCancelled uses it.
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("order_status", status);
        ListView rows = Robolectric.buildActivity(OrderListActivity.class, tab).setup().get().findViewById(R.id.list_view);
        // Waits for at least one row, so a tab with no orders would time out here; callers use it
        // only after placing an order.
        StandIns.await("orders", () -> rows.getAdapter().getCount() > 0);
        return rows;
    }
}
