/*
 * Exercises Order_HistoryActivity against the local backend. Orders of several kinds are created
 * with TestSupport.post, then the list is opened, and refunds pass through a confirmation
 * AlertDialog followed by a result dialog. Each order id carries a prefix for its kind (UR, SR or
 * RE), and in the record a refund request shows as order_status "2". @Before starts the backend
 * and signs in; stopBackend stops it after each test.
 */
package com.nordavo.laybay.activities;

import static com.nordavo.laybay.TestSupport.post;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A recharge order takes two calls: a recharge status update, then the order call whose
     * order_id is returned.
     */
    private static String rechargeOrder() throws Exception {
        post("updaterechargeststus", "user_id=1&re_id=1&re_status=1");
        return post("user_newrecharge_order", "user_id=1").getString("order_id");
    }

    /**
     * Returns once the list has an adapter; callers then read rows through TestSupport.row.
     */
    private static RecyclerView open() throws Exception {
        Order_HistoryActivity history = Robolectric.buildActivity(Order_HistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> rows.getAdapter() != null);
        return rows;
    }

    /**
     * The confirmation is an AlertDialog whose message reads "Are you Sure?", and its positive
     * button confirms the refund.
     */
    private static void confirmRefund(RecyclerView rows, int position) throws Exception {
        TestSupport.row(rows, position).findViewById(R.id.refundButton).performClick();
        AlertDialog sure = (AlertDialog) TestSupport.waitForDialogWith(android.R.id.message);
        assertEquals("Are you Sure?", text(sure.getWindow().getDecorView(), android.R.id.message));
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void ordersAreListedWithPrefixesAndARefundIsRequested() throws Exception {
        // The order of creation decides the rows. The document order, created last, is row 0, the
        // statement is row 1 and the recharge is row 2, so the newest order is listed first.
        String recharge = rechargeOrder();
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        String statement = post("request_statment", "user_id=1&v_id=2&statment_from=" + today + "&statment_to=" + today)
                .getString("order_id");
        String document = post("document_order_new", "user_id=1&vehicle_id=1&vehicle_no=MH12ZZ1111&amount=177")
                .getString("order_id");
        RecyclerView rows = open();
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("UR " + document, text(TestSupport.row(rows, 0), R.id.txt_order_id));
        assertEquals("SR " + statement, text(TestSupport.row(rows, 1), R.id.txt_order_id));
        View row = TestSupport.row(rows, 2);
        assertEquals("RE " + recharge, text(row, R.id.txt_order_id));
        assertEquals("Recharge", text(row, R.id.txt_subject));
        assertEquals("Pending", text(row, R.id.txt_status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.refundButton).getVisibility());

        // Refunding row 2 shows the success dialog and sets the third get_orders_history record to
        // "2". After buttonOk, that row reads "Refund Request by User" and hides its refund
        // button, while row 0 stays "Pending".
        confirmRefund(rows, 2);
        Dialog done = TestSupport.waitForDialogWith(R.id.textData);
        assertEquals("Your Request Submit Successfully", text(done.getWindow().getDecorView(), R.id.textData));
        assertEquals("2", post("get_orders_history", "user_id=1").getJSONArray("data").getJSONObject(2).getString("order_status"));
        done.findViewById(R.id.buttonOk).performClick();
        TestSupport.waitUntil(() -> text(TestSupport.row(rows, 2), R.id.txt_status).equals("Refund Request by User"));
        assertEquals(View.GONE, TestSupport.row(rows, 2).findViewById(R.id.refundButton).getVisibility());
        assertEquals("Pending", text(TestSupport.row(rows, 0), R.id.txt_status));
    }

    @Test
    public void noOrdersSaysSoAndARefundedOrderIsRefusedAgain() throws Exception {
        Robolectric.buildActivity(Order_HistoryActivity.class).setup();
        // With no orders yet, opening the history shows "You don't have Order History" in a
        // dialog, which is then dismissed.
        Dialog none = TestSupport.waitForDialogWith(R.id.textData);
        assertEquals("You don't have Order History", text(none.getWindow().getDecorView(), R.id.textData));
        none.dismiss();

        String recharge = rechargeOrder();
        // refund_request is sent before the list opens, so confirming a refund in the UI is
        // refused with "Only a pending order can be refunded". The latest dialog then has no
        // textData view, which shows the success dialog never appeared.
        post("refund_request", "user_id=1&order_id=" + recharge + "&order_meta_id=" + recharge);
        RecyclerView rows = open();
        confirmRefund(rows, 0);
        TestSupport.waitForShown(rows.getRootView(), "Only a pending order can be refunded");
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.textData));
    }

    @Test
    public void offlineTheHistorySaysSoWithoutASpinner() throws Exception {
        // The network is removed before the activity is built, so the history load must end in the
        // "Network Issue" notice with no progress indicator.
        TestSupport.goOffline();
        Order_HistoryActivity history = Robolectric.buildActivity(Order_HistoryActivity.class).setup().get();
        TestSupport.assertNoticeWithoutProgress(history, "Network Issue");
    }
}
