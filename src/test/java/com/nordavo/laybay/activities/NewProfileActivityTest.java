/*
 * Checks NewProfileActivity against the local backend. For a signed-in user, the server's details
 * fill the profile fields and three rows open their screens; an unknown user id gets the server's
 * message in a snackbar. Each test must assign server, because stopBackend stops it without a null
 * check.
 */
package com.nordavo.laybay.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.TestSupport;
import com.nordavo.laybay.util.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewProfileActivityTest {
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    private static String text(NewProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the row and returns the component class name of the Intent that
     * TestSupport.waitForStarted reports, so it only suits rows that start an activity.
     */
    private static String opens(NewProfileActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        return TestSupport.waitForStarted(activity).getComponent().getClassName();
    }

    @Test
    public void showsTheProfileAndItsRowsOpenTheirScreens() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        NewProfileActivity activity = Robolectric.buildActivity(NewProfileActivity.class).setup().get();
        // The name is awaited first because the fields fill from the server response. The
        // remaining fields are then read directly.
        TestSupport.waitForText(activity.getWindow().getDecorView(), R.id.tv_name, "Ravi Kumar");
        assertEquals("9876543210", text(activity, R.id.tv_number));
        assertEquals("ravi.kumar@mail.example", text(activity, R.id.tv_email));
        assertEquals("15-08-1990", text(activity, R.id.tv_dob));
        assertEquals("12 Station Road, Shivajinagar", text(activity, R.id.tv_address));
        assertEquals("Pune", text(activity, R.id.tv_city));
        assertEquals(NewUploadDocumentActivity.class.getName(), opens(activity, R.id.ll_upload_document));
        assertEquals(Tag_assiatance_HistoryActivity.class.getName(), opens(activity, R.id.ll_support_status));
        assertEquals(ExpenseActivity.class.getName(), opens(activity, R.id.ll_expense));
    }

    @Test
    public void unknownUserGetsTheServersMessage() throws Exception {
        server = TestSupport.startBackend();
        // This test does not call signIn. Only "User_id" is stored, as "99", an id the backend
        // answers with "User not found", and the activity must show that text in a snackbar.
        App.getAppPreference().SaveString("User_id", "99");
        NewProfileActivity activity = Robolectric.buildActivity(NewProfileActivity.class).setup().get();
        TestSupport.waitForSnackbar(activity, "User not found");
    }
}
