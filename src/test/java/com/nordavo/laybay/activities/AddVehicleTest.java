package com.nordavo.laybay.activities;

import static com.nordavo.laybay.TestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AddVehicleTest {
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

    /**
     * Passes the amount the same way the recharge amount screen does, under the "amount" extra.
     */
    private static SelectVehicleNumberActivity open(String amount) {
        Intent intent = new Intent().putExtra("amount", amount);
        return Robolectric.buildActivity(SelectVehicleNumberActivity.class, intent).setup().get();
    }

    /**
     * Taps the row that picks the number kind, sets both spinners to position 1 and types a model.
     * This gives the screen a full form, so only the number decides the outcome.
     */
    private static void describe(SelectVehicleNumberActivity screen, int row) {
        screen.findViewById(row).performClick();
        ((Spinner) screen.findViewById(R.id.sp_type)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.sp_make)).setSelection(1);
        ((EditText) screen.findViewById(R.id.sp_model)).setText("Swift");
    }

    @Test
    public void permanentNumberIsAddedUpperCasedAndListedForRecharge() throws Exception {
        SearchVehicleRechargeActivity list = Robolectric.buildActivity(SearchVehicleRechargeActivity.class).setup().get();
        list.findViewById(R.id.addnewvehicle).performClick();
        Intent next = TestSupport.waitForStarted(list);
        SelectVehicleNumberActivity screen = Robolectric.buildActivity(SelectVehicleNumberActivity.class, next).setup().get();
        describe(screen, R.id.ll_vehicle_number);
        EditText number = screen.findViewById(R.id.et_vehicle_number);
        number.setText("mh12xy9876");
        // Typing lowercase letters leaves uppercase text in the field, so the screen converts as
        // the user types.
        assertEquals("MH12XY9876", number.getText().toString());
        screen.findViewById(R.id.btn_continue).performClick();
        Dialog done = TestSupport.waitForDialog();
        assertEquals("Vehicle Add Successfully", ((TextView) done.findViewById(R.id.textData)).getText().toString());
        done.findViewById(R.id.buttonOk).performClick();
        assertEquals(MainActivity.class.getName(), TestSupport.waitForStarted(screen).getComponent().getClassName());

        SearchVehicleRechargeActivity again = Robolectric.buildActivity(SearchVehicleRechargeActivity.class).setup().get();
        RecyclerView rv = again.findViewById(R.id.rechargevehiclerv);
        TestSupport.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        assertEquals("MH12XY9876", ((TextView) TestSupport.row(rv, 2).findViewById(R.id.rechargevehnotv)).getText().toString());
        assertEquals("500", ((TextView) TestSupport.row(rv, 2).findViewById(R.id.rechargeamttv)).getText().toString());
    }

    @Test
    public void shortNumbersAreRefusedAndTemporaryVehiclesGetATempNumber() throws Exception {
        SelectVehicleNumberActivity screen = open("500");
        describe(screen, R.id.ll_vehicle_number);
        ((EditText) screen.findViewById(R.id.et_vehicle_number)).setText("ab12");
        screen.findViewById(R.id.btn_continue).performClick();
        TestSupport.waitForShown(screen.getWindow().getDecorView(), "enter valid vehicle number");
        // The list still has its two seeded vehicles, so the refused number was never sent.
        assertEquals(2, post("getrechargelist", "user_id=1").getJSONArray("data").length());

        SelectVehicleNumberActivity temporary = open("500");
        describe(temporary, R.id.ll_temporary_number);
        temporary.findViewById(R.id.btn_continue).performClick();
        TestSupport.waitForDialog();
        JSONArray vehicles = post("getrechargelist", "user_id=1").getJSONArray("data");
        JSONObject added = vehicles.getJSONObject(2);
        // With no typed number, the stored one matches TEMP10 followed by three digits, the first
        // of them 0 to 8.
        assertTrue(added.getString("re_vehicle_no"), added.getString("re_vehicle_no").matches("TEMP10[0-8]\\d\\d"));
        assertEquals("Temporary", added.getString("re_vehicle_type"));
        assertEquals("Car", added.getString("vehical_type"));
    }

    @Test
    public void rechargeAmountScreenPassesOnlyHundredsFrom500() throws Exception {
        RechargeAmountActivity screen = Robolectric.buildActivity(RechargeAmountActivity.class).setup().get();
        EditText amount = screen.findViewById(R.id.et_ammountData);
        amount.setText("450");
        screen.findViewById(R.id.rv_continue).performClick();
        TestSupport.waitForShown(screen.getWindow().getDecorView(), "enter minimum 500");
        amount.setText("550");
        screen.findViewById(R.id.rv_continue).performClick();
        TestSupport.waitForShown(screen.getWindow().getDecorView(), "enter amount multiple of 100");
        // Neither the value below 500 nor 550, which is not a multiple of 100, started the next
        // screen. Only 700 passes.
        assertNull(shadowOf(screen).getNextStartedActivity());
        amount.setText("700");
        screen.findViewById(R.id.rv_continue).performClick();
        Intent next = TestSupport.waitForStarted(screen);
        assertEquals(SelectVehicleNumberActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("700", next.getStringExtra("amount"));
    }
}
