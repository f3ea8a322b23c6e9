/*
 * Walks the new-tag flow against the local backend, from SelectTagActivity through vehicle entry,
 * invoice, payment page and payment result to the new tag history. Each screen is built from the
 * Intent the previous one started, so extras such as number, v_type and brand carry over. Backend
 * records are read back with TestSupport.post. Tests that show an invoice build the home screen
 * first, because it fills the price list in App.getSinltonPojo. @Before starts the backend and
 * signs in for every test.
 */
package com.nordavo.laybay.activities;

import static com.nordavo.laybay.TestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.TestSupport;
import com.nordavo.laybay.ccavenue.WebViewActivity;
import com.nordavo.laybay.util.App;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestPayments;

/**
 * The PostRecordingWebView shadow from TestSupport stands in for the platform class it shadows for
 * every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PostRecordingWebView.class)
public class NewTagTest {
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

    /** The home screen keeps the tag prices in memory; the invoice reads them there. */
    private static void loadTagPricesAtHome() throws Exception {
        // Only setup is needed here. waitUntil then blocks until the price list in
        // App.getSinltonPojo is non-null, because the list is not ready right after setup returns.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitUntil(() -> App.getSinltonPojo().getAmount_data() != null);
    }

    /**
     * Chooses the new-tag option and continues, then builds Tag_Enter_vehicle_numberActivity from
     * the started Intent so it receives that Intent's extras.
     */
    private static Tag_Enter_vehicle_numberActivity chooseNewTag() throws Exception {
        SelectTagActivity select = Robolectric.buildActivity(SelectTagActivity.class).setup().get();
        select.findViewById(R.id.rvNewTag).performClick();
        select.findViewById(R.id.rv_continue).performClick();
        Intent next = TestSupport.waitForStarted(select);
        return Robolectric.buildActivity(Tag_Enter_vehicle_numberActivity.class, next).setup().get();
    }

    /**
     * The clicked row chooses between a typed vehicle number and a temporary one. Both spinners
     * move to position 1, one past position 0, and the model is typed in.
     */
    private static void describe(Tag_Enter_vehicle_numberActivity screen, int row) {
        screen.findViewById(row).performClick();
        ((Spinner) screen.findViewById(R.id.sp_type)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.sp_make)).setSelection(1);
        ((EditText) screen.findViewById(R.id.sp_model)).setText("Swift");
    }

    @Test
    public void newTagIsPricedOrderedPaidAndListed() throws Exception {
        // Runs against this test's server before any screen is built.
        TestPayments.payFromNowOn(server);
        loadTagPricesAtHome();
        Tag_Enter_vehicle_numberActivity vehicle = chooseNewTag();
        describe(vehicle, R.id.ll_vehicle_number);
        ((EditText) vehicle.findViewById(R.id.et_vehicle_number)).setText("mh12xy9876");
        vehicle.findViewById(R.id.btn_continue).performClick();
        Intent next = TestSupport.waitForStarted(vehicle);

        AgainNewTagInvoiceActivity invoice = Robolectric.buildActivity(AgainNewTagInvoiceActivity.class, next).setup().get();
        View screen = invoice.getWindow().getDecorView();
        // The invoice shows service charges of ₹75, GST of ₹13 and a total of ₹538; the total text
        // keeps a leading space.
        assertEquals("₹75", text(screen, R.id.service_charges));
        assertEquals("₹13", text(screen, R.id.txt_gst));
        assertEquals(" ₹538", text(screen, R.id.txt_amount));
        // Pay now creates the order before the payment page opens. The newest new_tag_his record
        // has amount "538" and order_status "0", and the payment Intent carries order_id "N" plus
        // that record's id.
        invoice.findViewById(R.id.btn_paynow).performClick();
        Intent pay = TestSupport.waitForStarted(invoice);
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        JSONObject order = post("new_tag_his", "user_id=1").getJSONArray("data").getJSONObject(0);
        assertEquals("MH12XY9876", order.getString("vehicle_number"));
        assertEquals("538", order.getString("vehicle_amount"));
        assertEquals("0", order.getString("order_status"));
        assertEquals("N" + order.getString("id"), pay.getStringExtra("order_id"));
        assertEquals("538", pay.getStringExtra("amount"));

        // After payment, the success dialog's buttonOk leads to Payment_Successfull with amount
        // "538". The history row then shows "NT " plus the same id with status "Successful".
        TestSupport.pay(invoice, pay);
        Dialog paid = TestSupport.waitForDialogWith(R.id.buttonOk);
        assertEquals("Payment successfully", text(paid.getWindow().getDecorView(), R.id.textData));
        paid.findViewById(R.id.buttonOk).performClick();
        Intent receipt = TestSupport.waitForStarted(invoice);
        assertEquals(Payment_Successfull.class.getName(), receipt.getComponent().getClassName());
        assertEquals("538", receipt.getStringExtra("amount"));

        NewTagRequestHistoryActivity history = Robolectric.buildActivity(NewTagRequestHistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> rows.getAdapter() != null);
        View row = TestSupport.row(rows, 0);
        assertEquals("NT " + order.getString("id"), text(row, R.id.txt_order_id));
        assertEquals("Successful", text(row, R.id.txt_order_status));
    }

    @Test
    public void optionTypeAndNumberAreCheckedAndATemporaryVehicleGetsATempNumber() throws Exception {
        SelectTagActivity select = Robolectric.buildActivity(SelectTagActivity.class).setup().get();
        // Continuing without choosing an option shows "Select One Option" and starts no activity.
        select.findViewById(R.id.rv_continue).performClick();
        TestSupport.waitForShown(select.getWindow().getDecorView(), "Select One Option");
        assertNull(shadowOf(select).getNextStartedActivity());

        Tag_Enter_vehicle_numberActivity vehicle = chooseNewTag();
        // Without a vehicle type, continuing stops with a "Select Vehicle Type" toast.
        vehicle.findViewById(R.id.btn_continue).performClick();
        assertEquals("Select Vehicle Type", ShadowToast.getTextOfLatestToast());
        describe(vehicle, R.id.ll_vehicle_number);
        ((EditText) vehicle.findViewById(R.id.et_vehicle_number)).setText("MH12");
        vehicle.findViewById(R.id.btn_continue).performClick();
        TestSupport.waitForShown(vehicle.getWindow().getDecorView(), "enter valid vehicle number");
        assertNull(shadowOf(vehicle).getNextStartedActivity());
        ((EditText) vehicle.findViewById(R.id.et_vehicle_number)).setText(" MH12AB12 ");
        vehicle.findViewById(R.id.btn_continue).performClick();
        assertEquals("MH12AB12", TestSupport.waitForStarted(vehicle).getStringExtra("number"));

        Tag_Enter_vehicle_numberActivity temporary = chooseNewTag();
        // No number is typed for a temporary vehicle. The sent number must match TEMP10 followed
        // by a digit from 0 to 8 and two more digits, that is TEMP10000 to TEMP10899, with v_type
        // "Temporary" and brand 1.
        describe(temporary, R.id.ll_temporary_number);
        temporary.findViewById(R.id.btn_continue).performClick();
        Intent next = TestSupport.waitForStarted(temporary);
        assertTrue(next.getStringExtra("number").matches("TEMP10[0-8]\\d\\d"));
        assertEquals("Temporary", next.getStringExtra("v_type"));
        assertEquals(1, next.getIntExtra("brand", 0));
    }

    @Test
    public void refundFromTheNewTagHistoryMarksTheOrderRefunded() throws Exception {
        // The order is created straight through the backend, and its id is kept so it can be
        // matched with the history record after the refund.
        String id = post("new_tag_requestNew", "user_id=1&vehicle_no=MH12XY9876&vehical_type=Permanent"
                + "&vehical_class=Car&make=Domestic&model=Swift&amount=538").getString("order_id");
        NewTagRequestHistoryActivity history = Robolectric.buildActivity(NewTagRequestHistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> rows.getAdapter() != null);
        // Refunding from the first row shows "Your Request send Successfully" and sets that
        // record's order_status to "2".
        TestSupport.row(rows, 0).findViewById(R.id.refundButton).performClick();
        Dialog done = TestSupport.waitForDialogWith(R.id.textData);
        assertEquals("Your Request send Successfully", text(done.getWindow().getDecorView(), R.id.textData));
        JSONObject order = post("new_tag_his", "user_id=1").getJSONArray("data").getJSONObject(0);
        assertEquals(id, order.getString("id"));
        assertEquals("2", order.getString("order_status"));
    }

    @Test
    public void payOfflineSaysSoWithoutASpinner() throws Exception {
        loadTagPricesAtHome();
        Tag_Enter_vehicle_numberActivity vehicle = chooseNewTag();
        describe(vehicle, R.id.ll_vehicle_number);
        ((EditText) vehicle.findViewById(R.id.et_vehicle_number)).setText("MH12XY9876");
        vehicle.findViewById(R.id.btn_continue).performClick();
        AgainNewTagInvoiceActivity invoice = Robolectric.buildActivity(AgainNewTagInvoiceActivity.class,
                TestSupport.waitForStarted(vehicle)).setup().get();
        // goOffline comes after the invoice has loaded, so only the pay-now step runs without a
        // network. The "Network Issue" notice must then appear without a progress indicator.
        TestSupport.goOffline();
        invoice.findViewById(R.id.btn_paynow).performClick();
        TestSupport.assertNoticeWithoutProgress(invoice, "Network Issue");
    }
}
