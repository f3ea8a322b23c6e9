/*
 * Checks that NotificationActivity shows a personal notification and a general one, both loaded
 * from the local backend. When the stored "number" preference is changed to another number, only
 * the general one appears. Each title is shown with the prefix "Title:- ", so the expected strings
 * include it. Each test must assign server for stopBackend.
 */
package com.nordavo.laybay.activities;

import static org.junit.Assert.assertEquals;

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

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    private static String text(NotificationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePersonalAndTheGeneralNotification() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // The general title is awaited before any field is read, because all four fields fill from
        // the server's answer.
        TestSupport.waitForText(activity.getWindow().getDecorView(), R.id.allTitle, "Service update");
        assertEquals("Title:- Documents pending", text(activity, R.id.personalTitle));
        assertEquals("Please upload the R.C. and ID proof of your vehicles.", text(activity, R.id.personalMgs));
        assertEquals("Title:- Service update", text(activity, R.id.allTitle));
        assertEquals("Tag recharges are now credited within 30 minutes.", text(activity, R.id.allMsg));
    }

    @Test
    public void anotherNumberGetsOnlyTheGeneralOne() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        // The number is changed after signIn, so this preference is the only difference from the
        // first test. The general notification still loads, while personalTitle is GONE.
        App.getAppPreference().SaveString("number", "9000000001");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        TestSupport.waitForText(activity.getWindow().getDecorView(), R.id.allTitle, "Service update");
        assertEquals(View.GONE, activity.findViewById(R.id.personalTitle).getVisibility());
    }
}
