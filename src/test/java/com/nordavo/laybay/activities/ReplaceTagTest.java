/*
 * Tests the replace-tag flow from start to end. The user chooses a vehicle in ReplaceTagActivity,
 * pays on NewReplaceTagInvoceActivity, then finds the order in Tag_Request_HistoryActivity and
 * asks for a refund. Each step checks the screen against the tag order read through
 * tag_orders_his. The order's status goes to 0 when Pay is tapped and to 2 after the refund
 * request.
 */
package com.nordavo.laybay.activities;

import static com.nordavo.laybay.TestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ReplaceTagTest {
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void replaceTagIsOrderedListedAndRefunded() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        ReplaceTagActivity select = Robolectric.buildActivity(ReplaceTagActivity.class).setup().get();
        RecyclerView vehicles = select.findViewById(R.id.rechargevehiclerv);
        // A set adapter means the vehicle list has loaded.
        TestSupport.waitUntil(() -> vehicles.getAdapter() != null);
        // Tapping Continue with no vehicle chosen shows a message and starts nothing.
        select.findViewById(R.id.rv_continue).performClick();
        TestSupport.waitForShown(select.getWindow().getDecorView(), "choose vehicle");
        assertNull(shadowOf(select).getNextStartedActivity());
        // Tapping the row's panel chooses that vehicle, and the next screen receives its number.
        TestSupport.row(vehicles, 0).findViewById(R.id.parentPanel).performClick();
        TestSupport.row(vehicles, 0);
        select.findViewById(R.id.rv_continue).performClick();
        Intent next = TestSupport.waitForStarted(select);
        assertEquals("MH12AB1234", next.getStringExtra("Number"));

        NewReplaceTagInvoceActivity invoice = Robolectric.buildActivity(NewReplaceTagInvoceActivity.class, next).setup().get();
        // The cost label names the chosen vehicle.
        assertEquals("Tag Cost(MH12AB1234)", text(invoice.getWindow().getDecorView(), R.id.rechargeamt));
        invoice.findViewById(R.id.rv_pay).performClick();
        Intent pay = TestSupport.waitForStarted(invoice);
        // Tapping Pay stored a pending order. The payment intent's order id is R plus the order's
        // id, and its amount is the order's vehicle amount.
        JSONObject order = post("tag_orders_his", "user_id=1").getJSONArray("data").getJSONObject(0);
        assertEquals("MH12AB1234", order.getString("vehicle_number"));
        assertEquals("0", order.getString("order_status"));
        assertEquals("R" + order.getString("id"), pay.getStringExtra("order_id"));
        assertEquals(order.getString("vehicle_amount"), pay.getStringExtra("amount"));

        Tag_Request_HistoryActivity history = Robolectric.buildActivity(Tag_Request_HistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> rows.getAdapter() != null);
        View row = TestSupport.row(rows, 0);
        // The history labels the same order RP plus its id, with the status still Pending.
        assertEquals("RP " + order.getString("id"), text(row, R.id.txt_order_id));
        assertEquals("Pending", text(row, R.id.txt_order_status));
        row.findViewById(R.id.refundButton).performClick();
        // The refund request answers with a dialog, and the order's status becomes 2.
        Dialog done = TestSupport.waitForDialogWith(R.id.textData);
        assertEquals("Your Request send Successfully", text(done.getWindow().getDecorView(), R.id.textData));
        assertEquals("2", post("tag_orders_his", "user_id=1").getJSONArray("data").getJSONObject(0).getString("order_status"));
    }
}
