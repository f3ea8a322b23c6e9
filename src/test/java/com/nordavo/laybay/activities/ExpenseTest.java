/*
 * Tests ExpenseActivity and its add form Add_Vehicle_Expense against the local backend. A saved
 * expense with its bill photo shows in the list once the list resumes, and going offline empties
 * the list on its next reload. A second test checks that the form names each missing field in a
 * fixed order and stores nothing.
 */
package com.nordavo.laybay.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {
    private static final int SNACK = android.support.design.R.id.snackbar_text;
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

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens the add form from the list and waits for the vehicle spinner to hold 3 entries: a
     * first entry that is not a vehicle ("Select Vehicle" is reported while it is chosen) and the
     * user's two vehicles.
     */
    private static Add_Vehicle_Expense addScreen(ActivityController<ExpenseActivity> list) throws Exception {
        list.get().findViewById(R.id.add_exp).performClick();
        Add_Vehicle_Expense add = Robolectric.buildActivity(Add_Vehicle_Expense.class,
                TestSupport.waitForStarted(list.get())).setup().get();
        Spinner vehicles = add.findViewById(R.id.sp_vehicle);
        TestSupport.waitUntil(() -> vehicles.getAdapter().getCount() == 3);
        return add;
    }

    @Test
    public void addedExpenseWithItsImageShowsInTheListOnReturn() throws Exception {
        ActivityController<ExpenseActivity> list = Robolectric.buildActivity(ExpenseActivity.class).setup();
        RecyclerView rv = list.get().findViewById(R.id.recycler_view);
        // Position 2 is the second vehicle, which the list row later shows as MH14CD5678.
        Add_Vehicle_Expense add = addScreen(list);
        ((Spinner) add.findViewById(R.id.sp_vehicle)).setSelection(2);
        ((EditText) add.findViewById(R.id.et_paid_to)).setText("Highway Fuels");
        ((EditText) add.findViewById(R.id.et_amount)).setText("1250");
        ((EditText) add.findViewById(R.id.et_notes)).setText("Diesel");
        TestSupport.pickImage(add, R.id.rl_camera);
        add.findViewById(R.id.btn_save).performClick();
        TestSupport.waitUntil(add::isFinishing);
        // The toast is checked only after the form finishes, once the save has completed.
        assertEquals("Expense added successfully", ShadowToast.getTextOfLatestToast());

        // Resuming the list makes it load again and show the new expense.
        list.pause().resume();
        TestSupport.waitUntil(() -> TestSupport.layoutRows(rv) == 1);
        View row = rv.getChildAt(0);
        assertEquals("Highway Fuels", text(row, R.id.txt_paid_to));
        assertEquals("MH14CD5678", text(row, R.id.txt_vehicle_exp));
        assertEquals("₹ 1250", text(row, R.id.txt_amount));
        assertEquals("Diesel", text(row, R.id.txt_note));
        // The row's date is today, formatted dd-MM-yyyy.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(row, R.id.txt_date));
        TestSupport.goOffline();
        list.pause().resume();
        // After an offline reload the list shows no rows rather than keeping the old ones.
        assertEquals(0, TestSupport.layoutRows(rv));
    }

    @Test
    public void eachMissingFieldIsNamedAndNothingIsStored() throws Exception {
        ActivityController<ExpenseActivity> list = Robolectric.buildActivity(ExpenseActivity.class).setup();
        Add_Vehicle_Expense add = addScreen(list);
        View root = add.getWindow().getDecorView();
        // Each save must report the first field still missing, in this order. After each message,
        // fill supplies the field just named: with i = 0, "Select Vehicle" is followed by choosing
        // position 1. The image has no filler, so the fifth save still fails.
        String[] messages = {"Select Vehicle", "Enter Paid To", "Enter Amount", "Enter Notes", "Please upload Bill Image"};
        Runnable[] fill = {
            () -> ((Spinner) add.findViewById(R.id.sp_vehicle)).setSelection(1),
            () -> ((EditText) add.findViewById(R.id.et_paid_to)).setText("Toll"),
            () -> ((EditText) add.findViewById(R.id.et_amount)).setText("90"),
            () -> ((EditText) add.findViewById(R.id.et_notes)).setText("Pune toll"),
        };
        for (int i = 0; i < messages.length; i++) {
            add.findViewById(R.id.btn_save).performClick();
            TestSupport.waitForText(root, SNACK, messages[i]);
            if (i < fill.length) {
                fill[i].run();
            }
        }
        // The form never finishes, and the backend still has no expenses for user "1".
        assertFalse(add.isFinishing());
        String stored = ApiClient.getApiClient().create(ApiSevice.class).get_vehicle_expense("1").execute().body().string();
        assertTrue(stored, stored.contains("No expenses yet"));
    }
}
