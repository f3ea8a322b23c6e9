/*
 * Tests BalanceEnquiryActivity: it shows the signed-in user's name and number, and its call link
 * asks for CALL_PHONE with request code 1001. The three tests cover the three answers to that
 * request. A grant places an ACTION_CALL to a fixed number. A denial with no rationale offers the
 * app settings. A denial with a rationale shows a toast and starts nothing.
 */
package com.nordavo.laybay.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BalanceEnquiryActivityTest {
    /**
     * Passed as the permission list whenever a permission result is delivered to the activity.
     */
    private static final String[] CALL = {Manifest.permission.CALL_PHONE};

    @Test
    public void showsTheUserAndCallsOnceCallPhoneIsGranted() throws Exception {
        TestSupport.signIn();
        BalanceEnquiryActivity activity = Robolectric.buildActivity(BalanceEnquiryActivity.class).setup().get();
        assertEquals("Ravi Kumar", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("9876543210", ((TextView) activity.findViewById(R.id.txt_number)).getText().toString());
        activity.findViewById(R.id.add_clickhere).performClick();
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The permission is granted in the shadow application before the result is delivered, so
        // any permission check made while placing the call also sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL);
        TestSupport.answerPermissions(activity, CALL, PackageManager.PERMISSION_GRANTED);
        Intent call = TestSupport.waitForStarted(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is a fixed one, not the user's number shown above.
        assertEquals("tel:5550100123", call.getDataString());
    }

    /**
     * Robolectric reports no rationale by default, so this denial counts as one the user won't be
     * asked about again, and the dialog's positive button must open the app details settings.
     */
    @Test
    public void callDeniedForGoodOffersTheSettings() throws Exception {
        TestSupport.signIn();
        BalanceEnquiryActivity activity = Robolectric.buildActivity(BalanceEnquiryActivity.class).setup().get();
        activity.findViewById(R.id.add_clickhere).performClick();
        TestSupport.answerPermissions(activity, CALL, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = (AlertDialog) TestSupport.waitForDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, TestSupport.waitForStarted(activity).getAction());
    }

    @Test
    public void callDeniedOnceSaysSoAndAsksNoMore() throws Exception {
        TestSupport.signIn();
        BalanceEnquiryActivity activity = Robolectric.buildActivity(BalanceEnquiryActivity.class).setup().get();
        // A rationale of true marks a first denial, which must only show a toast.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        activity.findViewById(R.id.add_clickhere).performClick();
        TestSupport.answerPermissions(activity, CALL, PackageManager.PERMISSION_DENIED);
        assertEquals("Permission Not granted", ShadowToast.getTextOfLatestToast());
        // No activity may be started for a result, so no settings screen opens.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
