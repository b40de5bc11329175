/*
 * Buys one item paid from the balance through CheckoutJobTest and marks that order shipped on the
 * ShopServer. It then opens the order's tracking from the order list and checks the tracking
 * number, the carrier and the single tracking entry shown.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.products.LogisticsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.shop.ShopServer;

/** Track the shipment of a shipped order from the order list. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsJobTest {

    @Test
    public void shippedOrderShowsItsTracking() throws Exception {
        String orderno = CheckoutJobTest.buyNowPaidByBalance("job15 " + System.nanoTime()).get("orderno").getAsString();
        // The order is shipped on the server before the list loads. The orderno check below
        // confirms that the first row's logistics button belongs to this order.
        ShopServer.ship(orderno);
        CartJobTest.rows(OrdersJobTest.listOf("4")).get(0).findViewById(R.id.txt_logistics).performClick();

        Intent track = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(orderno, track.getStringExtra("orderno"));
        LogisticsActivity screen = Robolectric.buildActivity(LogisticsActivity.class, track).setup().get();
        TextView number = screen.findViewById(R.id.tv_product_id);
        // The tracking number must contain SF followed by the order number.
        StandIns.await("tracking", () -> number.getText().toString().contains("SF" + orderno));
        assertEquals("物流公司：顺丰快递", ((TextView) screen.findViewById(R.id.tv_company)).getText().toString());
        // Exactly one tracking entry is expected for the shipment.
        assertEquals(1, ((ListView) screen.findViewById(R.id.lv_logistics_detail)).getAdapter().getCount());
    }
}
