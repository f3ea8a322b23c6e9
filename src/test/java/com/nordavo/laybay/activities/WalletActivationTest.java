/*
 * Robolectric tests of wallet activation against a local backend. A signed-in user whose wallet is
 * inactive is sent from the home wallet tile to the activation page, and submitting it opens the
 * wallet and marks the user active. Incomplete submissions are refused with a snackbar and leave
 * the wallet inactive. fill() drives the form the same way in both tests.
 */
package com.nordavo.laybay.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.nordavo.laybay.R;
import com.nordavo.laybay.TestSupport;
import com.nordavo.laybay.util.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WalletActivationTest {
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Sets the ID card spinner position and both text fields, then presses activate; position 0 is
     * the one the second test expects to be refused.
     */
    private static void fill(WalletPageActivity page, int idCard, String idNumber, String pan) {
        ((Spinner) page.findViewById(R.id.sp_id_card)).setSelection(idCard);
        ((EditText) page.findViewById(R.id.et_id_number)).setText(idNumber);
        ((EditText) page.findViewById(R.id.et_pan_number)).setText(pan);
        page.findViewById(R.id.btn_activate).performClick();
    }

    @Test
    public void inactiveWalletTileActivatesThenOpensTheWallet() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // tempLayout going GONE is taken as home having finished loading, so the wallet tile click
        // acts on the fetched wallet state.
        TestSupport.waitUntil(() -> home.findViewById(R.id.tempLayout).getVisibility() == View.GONE);
        home.findViewById(R.id.ll_wallet).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WalletPageActivity.class.getName(), next.getComponent().getClassName());

        WalletPageActivity page = Robolectric.buildActivity(WalletPageActivity.class, next).setup().get();
        // The lowercase PAN is accepted. The backend's wallet_verification only checks that
        // id_card, id_number and pancard_number are non-empty, then sets the user's wallet_active
        // to "1".
        fill(page, 1, "123412341234", "abcde1234f");
        assertEquals(WalletActivity.class.getName(), TestSupport.waitForStarted(page).getComponent().getClassName());
        assertTrue(page.isFinishing());

        // Cycling home through pause and resume, then waiting until the App singleton reports the
        // wallet active, makes the second tap take the active branch and open the wallet directly.
        controller.pause().resume();
        TestSupport.waitUntil(() -> App.getSinltonPojo().isWallet());
        home.findViewById(R.id.ll_wallet).performClick();
        assertEquals(WalletActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activationNeedsIdCardIdNumberAndPan() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        WalletPageActivity page = Robolectric.buildActivity(WalletPageActivity.class).setup().get();
        fill(page, 0, "123412341234", "ABCDE1234F");
        TestSupport.waitForSnackbar(page, "Select ID Card");
        // A single space counts as no ID number.
        fill(page, 2, " ", "ABCDE1234F");
        TestSupport.waitForSnackbar(page, "Enter ID Number");
        fill(page, 2, "123412341234", "");
        TestSupport.waitForSnackbar(page, "Enter PAN Number");
        assertFalse(page.isFinishing());
        // A fresh home screen reloads the wallet state; since every attempt above was refused,
        // isWallet must still be false.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> home.findViewById(R.id.tempLayout).getVisibility() == View.GONE);
        assertFalse(App.getSinltonPojo().isWallet());
    }
}
