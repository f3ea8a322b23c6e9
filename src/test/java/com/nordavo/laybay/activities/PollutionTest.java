/*
 * Tests the pollution flow. Pollution_center lists the user's two vehicles, and a tapped row
 * starts Pollution_Certificate, which loads that vehicle's details from the backend. open builds
 * both screens and passes the center's intent on, so each test picks a row and whether the
 * certificate starts offline. Continue on the certificate leads to Office_LocationsActivity.
 */
package com.nordavo.laybay.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PollutionTest {
    private BackendServer server;

    /**
     * Each test gets a fresh backend and a signed-in user before the center loads its list.
     */
    @Before
    public void start() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the certificate of the vehicle in the given row of Pollution_center, online or not. */
    private static Pollution_Certificate open(int row, boolean offline) throws Exception {
        Pollution_center center = Robolectric.buildActivity(Pollution_center.class).setup().get();
        RecyclerView rv = center.findViewById(R.id.carlist_polluction_center);
        // The list loads asynchronously, and two laid-out rows mean it has arrived.
        TestSupport.waitUntil(() -> TestSupport.layoutRows(rv) == 2);
        // Every call checks the second row, whichever row it then opens.
        assertEquals("MH14CD5678", ((TextView) rv.getChildAt(1).findViewById(R.id.rechargevehnotv)).getText().toString());
        assertEquals("Truck", ((TextView) rv.getChildAt(1).findViewById(R.id.rechargeindicimg)).getText().toString());
        rv.getChildAt(row).performClick();
        Intent started = TestSupport.waitForStarted(center);
        // Going offline after taking the center's intent but before building the certificate makes
        // only the certificate's own request fail.
        if (offline) {
            TestSupport.goOffline();
        }
        return Robolectric.buildActivity(Pollution_Certificate.class, started).setup().get();
    }

    @Test
    public void certificateShowsTheVehicleAndItsDetailsThenContinueOpensTheLocations() throws Exception {
        Pollution_Certificate certificate = open(0, false);
        // The details arrive asynchronously. Once the year shows 2018, the other fields are read.
        TestSupport.waitForText(certificate.getWindow().getDecorView(), R.id.txt_Year, "2018");
        assertEquals("MH12AB1234", text(certificate, R.id.txt_vechile_number));
        assertEquals("Domestic", text(certificate, R.id.txt_make));
        assertEquals("Swift", text(certificate, R.id.txt_model));
        assertEquals("Car", text(certificate, R.id.txt_category));
        assertEquals("Petrol", text(certificate, R.id.txt_Fule));
        assertEquals("10-01-2025 11:30 AM", text(certificate, R.id.txt_Date));
        assertEquals("09-01-2026", text(certificate, R.id.txt_valid));
        certificate.findViewById(R.id.rv_continue).performClick();
        assertEquals(Office_LocationsActivity.class.getName(),
                TestSupport.waitForStarted(certificate).getComponent().getClassName());
    }

    @Test
    public void vehicleWithoutDetailsShowsTheServersMessage() throws Exception {
        // The vehicle in row 1 has no details on the backend, and the backend's message is
        // toasted.
        Pollution_Certificate certificate = open(1, false);
        TestSupport.waitUntil(() -> "No pollution details for this vehicle".equals(ShadowToast.getTextOfLatestToast()));
        // The vehicle number still shows while the detail fields stay empty.
        assertEquals("MH14CD5678", text(certificate, R.id.txt_vechile_number));
        assertEquals("", text(certificate, R.id.txt_Year));
        assertEquals("", text(certificate, R.id.txt_valid));
    }

    @Test
    public void offlineTheCertificateSaysSoWithoutASpinner() throws Exception {
        TestSupport.assertNoticeWithoutProgress(open(0, true), "Network Issue");
    }
}
