/*
 * Robolectric tests of the assistance flow, driven through the real screens against a local
 * backend. The home assistance card opens ScheduleCallActivity, a subject picked in its spinner
 * and submitted yields a dialog, and confirming it leads either home, where the new ticket id
 * appears, or to Tag_assiatance_HistoryActivity. Each test starts the backend and signs in before
 * building any screen, and stopBackend stops the backend stored in server after each test.
 */
package com.nordavo.laybay.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AssistanceTest {
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Compares the intent's target class with the expected one before building from it, so a wrong
     * navigation fails on the class names. It then runs the activity through setup() and returns
     * it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Spinner position 0 is not a subject: tapping continue without a selection gives "Select
     * Subject First" (see the first test), so callers pass positions 1 to 3. The returned dialog
     * is the one shown after the request.
     */
    private static Dialog request(ScheduleCallActivity call, int subject) throws Exception {
        ((Spinner) call.findViewById(R.id.sp_vehicleType)).setSelection(subject);
        call.findViewById(R.id.rv_continue).performClick();
        return TestSupport.waitForDialog();
    }

    /**
     * Files a ticket from the home screen and follows it to the home ticket tile and then to the
     * history list.
     */
    @Test
    public void subjectStoresATicketShownAtHomeAndInTheHistory() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.cv_assistance).performClick();
        ScheduleCallActivity call = open(ScheduleCallActivity.class, shadowOf(home).getNextStartedActivity());
        call.findViewById(R.id.rv_continue).performClick();
        TestSupport.waitForSnackbar(call, "Select Subject First");

        // Subject 1 is expected back in the history as "Tag Not Working", with status "Pending".
        request(call, 1).findViewById(R.id.buttonOk).performClick();
        MainActivity after = open(MainActivity.class, TestSupport.waitForStarted(call));
        // ENQ101 is the id the backend gives the first ticket of this signed-in user.
        TestSupport.waitForText(after.getWindow().getDecorView(), R.id.ticketNumber, "Ticket Id ENQ101");
        after.findViewById(R.id.rv_ticketId).performClick();
        Tag_assiatance_HistoryActivity history = open(Tag_assiatance_HistoryActivity.class, TestSupport.waitForStarted(after));
        View row = TestSupport.waitForRow(history.findViewById(R.id.recyclerView), 1, 0);
        assertEquals("ENQ101", text(row, R.id.txt_order_id));
        assertEquals("Tag Not Working", text(row, R.id.txt_subject));
        assertEquals("Pending", text(row, R.id.txt_status));
    }

    @Test
    public void openTicketSendsASecondRequestToTheHistory() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        ScheduleCallActivity call = Robolectric.buildActivity(ScheduleCallActivity.class).setup().get();
        request(call, 2).findViewById(R.id.buttonOk).performClick();
        call = Robolectric.buildActivity(ScheduleCallActivity.class).setup().get();
        Dialog open = request(call, 3);
        // The dialog text directs the user to check the existing request rather than confirming a
        // new ticket.
        assertEquals("Request received.\nOpen profile and check Support status.", text(open.getWindow().getDecorView(), R.id.textData));
        open.findViewById(R.id.buttonOk).performClick();
        assertEquals(Tag_assiatance_HistoryActivity.class.getName(), TestSupport.waitForStarted(call).getComponent().getClassName());
    }

    @Test
    public void oddRepliesShowTheFailureDialogAndAnEmptyHistory() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        HttpServer odd = TestSupport.answerEverything(200, "{\"response\":[]}");
        try {
            ScheduleCallActivity call = Robolectric.buildActivity(ScheduleCallActivity.class).setup().get();
            Dialog failed = request(call, 1);
            assertEquals("Ticket Detail", text(failed.getWindow().getDecorView(), R.id.titleMsg));
            // The history is first built under the empty-array reply, and the test only waits for
            // its dialog to close.
            Robolectric.buildActivity(Tag_assiatance_HistoryActivity.class).setup();
            TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // HttpServer.stop(0) stops at once without waiting for open exchanges, before the 500
            // server replaces it.
            odd.stop(0);
            odd = TestSupport.answerEverything(500, "{}");
            Tag_assiatance_HistoryActivity history = Robolectric.buildActivity(Tag_assiatance_HistoryActivity.class).setup().get();
            TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertNull(((RecyclerView) history.findViewById(R.id.recyclerView)).getAdapter());
        } finally {
            odd.stop(0);
        }
    }
}
