/*
 * Tests signing in and out. The first test goes from WelcomeActivity to LoginActivity and checks
 * the empty-field messages in order, then a rejected password. It ends with a good login that
 * stores the session in AppPreference and opens PermissionActivity. The second test signs in
 * through TestSupport and logs out from MainActivity, which must clear the stored token and user
 * id.
 */
package com.nordavo.laybay.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.nordavo.laybay.R;
import com.nordavo.laybay.TestSupport;
import com.nordavo.laybay.util.AppPreference;
import com.nordavo.laybay.util.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void welcomeLoginStoresTheSessionAndAsksForPermissions() throws Exception {
        server = TestSupport.startBackend();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_login).performClick();
        // The welcome screen starts login at once, so no wait is needed.
        Intent toLogin = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        EditText number = login.findViewById(R.id.et_number);
        EditText password = login.findViewById(R.id.et_password);
        // With both fields empty, the number is checked first.
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitForSnackbar(login, "Please enter Mobile Number");
        number.setText("9876543210");
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitForSnackbar(login, "Please enter Password");

        password.setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitForSnackbar(login, "Invalid mobile number or password");
        assertNull(shadowOf(login).getNextStartedActivity());
        // A rejected login starts nothing and stores no token.
        assertEquals("", App.getAppPreference().GetString("Token"));

        password.setText("secret123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(PermissionActivity.class.getName(), TestSupport.waitForStarted(login).getComponent().getClassName());
        // Each session field comes from the backend's answer for this user, and the image path is
        // left empty.
        AppPreference session = App.getAppPreference();
        assertEquals("1", session.GetString("Token"));
        assertEquals("1", session.GetString("User_id"));
        assertEquals("Ravi Kumar", session.GetString("name"));
        assertEquals("9876543210", session.GetString("number"));
        assertEquals("15-08-1990", session.GetString("dateofbirth"));
        assertEquals("", session.GetString("imagePath"));
        assertEquals("Pune", session.GetString("city"));
        assertEquals("0", session.GetString("rc_upload"));
    }

    @Test
    public void logoutFromTheHomeMenuClearsTheSession() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.bt_logout).performClick();
        AlertDialog dialog = (AlertDialog) TestSupport.waitForDialog();
        // Logout happens only once the dialog's positive button is tapped.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.waitForStarted(home).getComponent().getClassName());
        assertEquals("", App.getAppPreference().GetString("Token"));
        assertEquals("", App.getAppPreference().GetString("User_id"));
    }
}
