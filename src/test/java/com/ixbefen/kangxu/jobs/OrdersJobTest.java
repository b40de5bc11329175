package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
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
import com.ixbefen.kangxu.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.shop.ShopServer;

/** Job 14: my orders: the "to receive" tab, confirm receipt, open the order. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobTest {

    @Test
    public void confirmReceiptOfAShippedOrder() throws Exception {
        String message = "job14 " + System.nanoTime();
        String orderno = CheckoutJobTest.buyNowPaidByBalance(message).get("orderno").getAsString();
        ShopServer.ship(orderno);
        Intent toReceive = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("order_status", "4");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, toReceive).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        StandIns.await("orders", () -> rows.getAdapter().getCount() > 0);
        View row = CartJobTest.rows(rows).get(0);
        assertEquals("待收货", ((TextView) row.findViewById(R.id.text_stauts)).getText().toString());

        rows.performItemClick(row, 0, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), open.getComponent().getClassName());
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, open).setup().get();
        TextView no = order.findViewById(R.id.txt_order_no);
        StandIns.await("order shown", () -> no.getText().toString().contains(orderno));

        row.findViewById(R.id.txt_next).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await("received", () -> CheckoutJobTest.order("1001", message).get("order_status").getAsString().equals("5"));
        StandIns.await("tab emptied", () -> rows.getAdapter().getCount() == 0);
    }
}
