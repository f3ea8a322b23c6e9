/*
 * Robolectric tests of Payment_for_Replace_TagActivity against a local backend. With no @Before,
 * each test starts the backend and signs in itself, and may change the stored session before start
 * launches the screen with a fixed order. The stored city decides which agency the screen shows.
 * Going offline after sign-in checks the network notice.
 */
package com.nordavo.laybay.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.TestSupport;
import com.nordavo.laybay.util.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentForReplaceTagTest {
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    private Payment_for_Replace_TagActivity start() {
        // The extras give an order id, an order date and a six-digit pickup code; setup takes the
        // activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Payment_for_Replace_TagActivity.class)
                .putExtra("order_id", "101").putExtra("order_date", "01-01-2025").putExtra("pickup_code", "891919");
        return Robolectric.buildActivity(Payment_for_Replace_TagActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheAgencyOfTheStoredCityAndMasksThePickupCode() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        Payment_for_Replace_TagActivity activity = start();
        View root = activity.getWindow().getDecorView();
        // The agency comes from the backend asynchronously, so the test waits for its name before
        // reading the address and number.
        TestSupport.waitForText(root, R.id.txt_agancy_name, "Pune Tag Centre");
        assertEquals("45 FC Road, Pune", ((TextView) activity.findViewById(R.id.txt_address)).getText().toString());
        assertEquals("9000000101", ((TextView) activity.findViewById(R.id.txt_number)).getText().toString());
        // The six-digit pickup code shows as eight asterisks, so the masked text does not follow
        // the code's length.
        assertEquals("Pickup Code is:- ********", ((TextView) activity.findViewById(R.id.txt_pick_up_code)).getText().toString());
    }

    @Test
    public void cityWithoutAgencyHidesTheAgency() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        // This overwrites the city that signIn saved, before the activity starts, so the screen
        // looks up Bengaluru.
        App.getAppPreference().SaveString("city", "Bengaluru");
        Payment_for_Replace_TagActivity activity = start();
        TestSupport.waitUntil(() -> activity.findViewById(R.id.agancy_data).getVisibility() == View.GONE);
    }

    @Test
    public void offlineItSaysSoWithoutASpinner() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        // The test goes offline only after signIn, which needs the backend. The screen must then
        // show the notice and no progress spinner.
        TestSupport.goOffline();
        TestSupport.assertNoticeWithoutProgress(start(), "Network Issue");
    }
}
