/*
 * Tests the recharge flow, from SearchVehicleRechargeActivity, where the user sets an amount per
 * vehicle and selects rows, to RechargeInvoiceActivity and its payment. Selections and amounts
 * live on the backend, so tests poll getrechargelist until a change lands before acting on it. The
 * list totals the selected amounts in tvmoney, and Continue passes the selected vehicle ids on.
 * Pay stores a pending order before starting WebViewActivity. Amount limits are checked both in a
 * row's own field and in the edit dialog.
 */
package com.nordavo.laybay.activities;

import static com.nordavo.laybay.TestSupport.post;
import static com.nordavo.laybay.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.TestSupport;
import com.nordavo.laybay.ccavenue.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PostRecordingWebView.class)
public class RechargeTest {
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

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the adapter holds both vehicles of the signed-in user.
     */
    private static SearchVehicleRechargeActivity openList() throws Exception {
        SearchVehicleRechargeActivity list = Robolectric.buildActivity(SearchVehicleRechargeActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rechargevehiclerv);
        TestSupport.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        return list;
    }

    /**
     * Opens a row's edit dialog, types the amount and taps update. The dialog is returned so the
     * caller can look for an error or dismiss it.
     */
    private static Dialog editAmount(SearchVehicleRechargeActivity list, int position, String amount) throws Exception {
        RecyclerView rv = list.findViewById(R.id.rechargevehiclerv);
        row(rv, position).findViewById(R.id.editLayout).performClick();
        Dialog dialog = TestSupport.waitForDialog();
        ((EditText) dialog.findViewById(R.id.et_ammount)).setText(amount);
        dialog.findViewById(R.id.updateAmount).performClick();
        return dialog;
    }

    @Test
    public void twoVehiclesAreInvoicedOrderedAndTheCancelledPaymentLogged() throws Exception {
        // Sets the recharge status of vehicle 2 to 1 on the backend before the list loads.
        post("updaterechargeststus", "user_id=1&re_id=2&re_status=1");
        SearchVehicleRechargeActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.rechargevehiclerv);
        editAmount(list, 1, "700");
        // The update reloads the row, so the test waits for 700 to show.
        TestSupport.waitUntil(() -> text(row(rv, 1), R.id.rechargeamttv).equals("700"));
        row(rv, 0).findViewById(R.id.rechargevehnotv).performClick();
        row(rv, 1).findViewById(R.id.rechargevehnotv).performClick();
        // 1200 is row 1's 700 plus 500 on row 0.
        assertEquals("1200", text(list.getWindow().getDecorView(), R.id.tvmoney));
        // Continue is tapped only once no vehicle on the backend still has status 0.
        TestSupport.waitUntil(() -> !post("getrechargelist", "user_id=1").toString().contains("\"re_status\":\"0\""));
        list.findViewById(R.id.rv_continue).performClick();
        Intent next = TestSupport.waitForStarted(list);
        // The selected vehicle ids are passed on joined by a comma.
        assertEquals("1,2", next.getStringExtra("VehicleId"));

        RechargeInvoiceActivity invoice = Robolectric.buildActivity(RechargeInvoiceActivity.class, next).setup().get();
        android.view.View screen = invoice.getWindow().getDecorView();
        // The invoice loads asynchronously, and its service amount of 24 shows when loading is
        // done.
        TestSupport.waitForText(screen, R.id.serviceAmount, "Rs. 24");
        RecyclerView rows = invoice.findViewById(R.id.recycler_view);
        // 490 and 686 are 500 and 700 less 2 percent. Those cuts, 10 and 14, add up to the 24
        // service amount, while the total stays 1200.
        assertEquals("Rs. 490", text(row(rows, 0), R.id.rechargeamt));
        assertEquals("Rs. 686", text(row(rows, 1), R.id.rechargeamt));
        assertEquals("Rs. 1200", text(screen, R.id.totalamt));

        invoice.findViewById(R.id.rv_pay).performClick();
        Intent pay = TestSupport.waitForStarted(invoice);
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        // Pay has already stored an order for 1200 with status 0, and the payment intent carries
        // its id.
        JSONObject order = post("get_orders_history", "user_id=1").getJSONArray("data").getJSONObject(0);
        assertEquals("1200", order.getString("order_recharge_amount"));
        assertEquals("0", order.getString("order_status"));
        assertEquals(order.getString("order_id"), pay.getStringExtra("order_id"));
        assertEquals("1200", pay.getStringExtra("amount"));

        // The payment stand-in takes no payment: the order stays pending and nothing is credited.
        WebViewActivity payment = TestSupport.pay(invoice, pay);
        // The gateway's transaction is unpaid, so the order stays at status 0 and the wallet keeps
        // 500.
        assertFalse(server.getGateway().getTransaction(shadowOf(payment).getResultIntent().getStringExtra("tracking_id")).isPaid());
        assertEquals("0", post("get_orders_history", "user_id=1").getJSONArray("data").getJSONObject(0).getString("order_status"));
        assertEquals("500", post("user_wallet_amount", "user_id=1").getString("user_wallet_amount"));
        AlertDialog cancelled = (AlertDialog) TestSupport.waitForDialog();
        assertEquals("Payment cancelled", text(cancelled.getWindow().getDecorView(), android.R.id.message));
        // Confirming the cancelled dialog returns to MainActivity.
        cancelled.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), TestSupport.waitForStarted(invoice).getComponent().getClassName());
        // The first abandoned payment the backend logged holds the user and the amount.
        Map<String, String> logged = server.getAbandonedPayments().get(0);
        assertEquals("1", logged.get("user_id"));
        assertEquals("1200", logged.get("amount"));
    }

    @Test
    public void amountsBelow500OrNotHundredsAndAnEmptySelectionAreRefused() throws Exception {
        SearchVehicleRechargeActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.rechargevehiclerv);
        ((EditText) row(rv, 0).findViewById(R.id.rechargeamttv)).setText("400");
        row(rv, 0).findViewById(R.id.rechargevehnotv).performClick();
        TestSupport.waitForShown(list.getWindow().getDecorView(), "less than 500 is not allowed");
        // After the refusal, the row is not selected on the backend.
        assertEquals("0", post("getrechargelist", "user_id=1").getJSONArray("data").getJSONObject(0).getString("re_status"));

        Dialog dialog = editAmount(list, 1, "550");
        // 550 is at least 500 but not a multiple of 100, so the dialog shows the error. After
        // dismissal the backend still holds 1000.
        TestSupport.waitForShown(dialog.getWindow().getDecorView(), "enter multiple of 100");
        dialog.dismiss();
        JSONArray vehicles = post("getrechargelist", "user_id=1").getJSONArray("data");
        assertEquals("1000", vehicles.getJSONObject(1).getString("re_recharge_amount"));

        list.findViewById(R.id.rv_continue).performClick();
        // With nothing selected, Continue shows a message and starts no activity.
        TestSupport.waitForShown(list.getWindow().getDecorView(), "Select Vehicle");
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aTypedAmountStaysOnItsSelectedRowAndTheTotalFollowsSelectionAndReloads() throws Exception {
        SearchVehicleRechargeActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.rechargevehiclerv);
        ((EditText) row(rv, 0).findViewById(R.id.rechargeamttv)).setText("600");
        row(rv, 0).findViewById(R.id.rechargevehnotv).performClick();
        // Selecting the row keeps the typed 600 and counts it in the total.
        assertEquals("600", text(row(rv, 0), R.id.rechargeamttv));
        assertEquals("600", text(list.getWindow().getDecorView(), R.id.tvmoney));
        row(rv, 0).findViewById(R.id.rechargevehnotv).performClick();
        // A second tap deselects the row, and the total falls to 0.
        assertEquals("0", text(list.getWindow().getDecorView(), R.id.tvmoney));

        row(rv, 0).findViewById(R.id.rechargevehnotv).performClick();
        TestSupport.waitUntil(() -> post("getrechargelist", "user_id=1").toString().contains("\"re_status\":\"1\""));
        // Row 1 is not selected, so its 700 is not counted. The total of 500 is row 0's amount
        // after the update reloads the list, not the 600 typed earlier.
        editAmount(list, 1, "700");
        TestSupport.waitUntil(() -> text(row(rv, 1), R.id.rechargeamttv).equals("700"));
        assertEquals("500", text(list.getWindow().getDecorView(), R.id.tvmoney));
    }

    @Test
    public void payOfflineSaysSoWithoutASpinner() throws Exception {
        SearchVehicleRechargeActivity list = openList();
        row(list.findViewById(R.id.rechargevehiclerv), 0).findViewById(R.id.rechargevehnotv).performClick();
        list.findViewById(R.id.rv_continue).performClick();
        RechargeInvoiceActivity invoice = Robolectric.buildActivity(RechargeInvoiceActivity.class,
                TestSupport.waitForStarted(list)).setup().get();
        // The test goes offline only after the invoice has opened, so Pay is the request that
        // fails.
        TestSupport.goOffline();
        invoice.findViewById(R.id.rv_pay).performClick();
        TestSupport.assertNoticeWithoutProgress(invoice, "Network Issue");
    }
}
