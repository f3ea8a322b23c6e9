/*
 * Tests PermissionActivity. Tapping Allow there requests four permissions with request code 1001
 * and opens home once all are granted. Tests give the user's answers through
 * TestSupport.answerPermissions, listing results in the same order as ASKED. A denial with no
 * rationale leads to a dialog pointing to app settings. A denial with a rationale set leads to a
 * toast and a new request.
 */
package com.nordavo.laybay.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    /**
     * The order matters: the activity's request must equal this array, and answer maps results to
     * it by position.
     */
    private static final String[] ASKED = {Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Short names for the result codes passed to answer, one per entry of ASKED.
     */
    private static final int D = PackageManager.PERMISSION_DENIED;
    private static final int G = PackageManager.PERMISSION_GRANTED;

    /**
     * Builds the activity and taps Allow. This either requests the permissions or, when all are
     * already granted, opens home.
     */
    private PermissionActivity allow() throws Exception {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.findViewById(R.id.rv_allow).performClick();
        return activity;
    }

    @Test
    public void allGrantedOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ASKED);
        PermissionActivity activity = allow();
        assertEquals(MainActivity.class.getName(), TestSupport.waitForStarted(activity).getComponent().getClassName());
    }

    private static void answer(PermissionActivity activity, int... results) throws Exception {
        TestSupport.answerPermissions(activity, ASKED, results);
    }

    @Test
    public void deniedForGoodOffersSettingsAndGrantedInTheRequestOpensHome() throws Exception {
        PermissionActivity activity = allow();
        ShadowActivity shadow = shadowOf(activity);
        // A camera denial with no rationale set counts as denied for good.
        answer(activity, G, D, G, G);
        assertArrayEquals(ASKED, shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals(1001, shadow.getLastRequestedPermission().requestCode);
        AlertDialog dialog = (AlertDialog) TestSupport.waitForDialog();
        assertEquals("Manually allow permissions in App settings",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button opens this app's details page in system settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, TestSupport.waitForStarted(activity).getAction());

        activity.findViewById(R.id.rv_allow).performClick();
        // Granting first means the second tap, answered all granted, leads to home.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        answer(activity, G, G, G, G);
        assertEquals(MainActivity.class.getName(), TestSupport.waitForStarted(activity).getComponent().getClassName());
    }

    @Test
    public void deniedOnceToastsAndAsksAgain() throws Exception {
        PermissionActivity activity = allow();
        // With a rationale set for the camera, the denial counts as a first refusal and not a
        // final one.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answer(activity, G, D, G, G);
        assertEquals("Permission Not granted", ShadowToast.getTextOfLatestToast());
        // The repeat request comes after the toast. Robolectric records it as an activity started
        // for result with the request-permissions action.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
