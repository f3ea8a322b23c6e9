/*
 * Tests ChangePasswordActivity against the local backend. Its checks run in order: a mismatched
 * confirmation is caught on the device with a toast, a wrong old password is rejected by the
 * backend with a snackbar, and a correct change shows a dialog whose OK finishes the screen.
 * Logging in with the new password afterwards proves the backend stored it.
 */
package com.nordavo.laybay.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Fills old, new and confirmation fields, then taps rv_register, which is this screen's submit
     * button.
     */
    private static void submit(ChangePasswordActivity activity, String old, String fresh, String confirm) {
        ((EditText) activity.findViewById(R.id.et_oldpassword)).setText(old);
        ((EditText) activity.findViewById(R.id.et_newpassword)).setText(fresh);
        ((EditText) activity.findViewById(R.id.et_confirmpassowrd)).setText(confirm);
        activity.findViewById(R.id.rv_register).performClick();
    }

    @Test
    public void changedPasswordSignsIn() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The toast is read right after the click with no wait, so the mismatch must be found
        // before any request is sent.
        submit(activity, "secret123", "newpass1", "newpass2");
        assertEquals("Password does Not Match!", ShadowToast.getTextOfLatestToast());
        // The old password is wrong but new and confirmation match, so only the backend can reject
        // it.
        submit(activity, "wrong", "newpass1", "newpass1");
        TestSupport.waitForSnackbar(activity, "Old password is incorrect");
        // secret123 is accepted as the old password, so it is the signed-in user's current
        // password.
        submit(activity, "secret123", "newpass1", "newpass1");
        Dialog done = TestSupport.waitForDialog();
        assertEquals("Password Changed Successfully", ((TextView) done.findViewById(R.id.textData)).getText().toString());
        done.findViewById(R.id.buttonOk).performClick();
        assertTrue(activity.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_number)).setText("9876543210");
        ((EditText) login.findViewById(R.id.et_password)).setText("newpass1");
        login.findViewById(R.id.btn_login).performClick();
        // A successful login with newpass1 starts PermissionActivity.
        assertEquals(PermissionActivity.class.getName(), TestSupport.waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void emptyFieldIsReportedBeforeAnyRequest() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Both new fields are empty and therefore equal, so the snackbar must come from the
        // mandatory-field check, not from the mismatch check.
        submit(activity, "secret123", "", "");
        TestSupport.waitForSnackbar(activity, "Fill Mandetory Fields");
    }
}
