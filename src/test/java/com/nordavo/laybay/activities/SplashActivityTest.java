/*
 * Robolectric tests of the launch screen against a local backend that each test starts and the
 * @After method stops. Launching with no session leads to the welcome screen. Launching after
 * signing in leads to the home screen. A version check answered with failure shows the server's
 * message in a dialog.
 */
package com.nordavo.laybay.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private BackendServer server;

    /**
     * Runs after every test and calls stop on server unconditionally, so each test assigns server
     * before anything else can fail.
     */
    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void launchesWithItsLayoutThemeAndApplicationThenWelcomes() throws Exception {
        server = TestSupport.startBackend();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(App.class, RuntimeEnvironment.getApplication().getClass());
        assertEquals(R.style.AppTheme, activity.getApplicationInfo().theme);
        // Besides choosing the next screen, the launch must leave the home_rc_upload preference at
        // "0".
        assertEquals("0", App.getAppPreference().GetString("home_rc_upload"));
        // waitForStarted returns the intent of the screen the splash moved on to; with no session
        // that must be the welcome screen.
        Intent next = TestSupport.waitForStarted(activity);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInUserGoesHome() throws Exception {
        server = TestSupport.startBackend();
        // Signing in before the activity is built means the splash already sees a session when it
        // decides where to go.
        TestSupport.signIn();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), TestSupport.waitForStarted(activity).getComponent().getClassName());
    }

    @Test
    public void updateRequiredShowsTheServersMessage() throws Exception {
        // Writes a copy of the seed with its first "ok": true turned to false. The backend's
        // checkVersion then answers success false with the seed's version message, which the
        // dialog must show. This relies on the version block holding the first such text in
        // seed.json.
        File seed = File.createTempFile("seed", ".json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8);
        Files.write(seed.toPath(), json.replaceFirst("\"ok\": true", "\"ok\": false").getBytes(StandardCharsets.UTF_8));
        server = TestSupport.startBackend(seed);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = TestSupport.waitForDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.textData)).getText().toString().startsWith("A new version"));
    }
}
