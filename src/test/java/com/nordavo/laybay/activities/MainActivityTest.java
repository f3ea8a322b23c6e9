/*
 * Drives MainActivity under Robolectric against a local BackendServer and checks what the home
 * screen shows and which screen each tile, menu entry and dialog opens. Each test starts the
 * backend, sometimes from a rewritten seed. It may then create records through ApiSevice calls or
 * app preferences, and it calls TestSupport.signIn before building the activity, because the home
 * screen loads its data during setup. After a click, the tests compare the component class of the
 * Intent returned by TestSupport.waitForStarted with the expected activity. Every test must assign
 * server, since stopBackend calls stop on it.
 */
package com.nordavo.laybay.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.TestSupport;
import com.nordavo.laybay.util.App;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each test assigns this field. stopBackend dereferences it without a null check, so a test
     * that fails before assigning it also throws a NullPointerException during teardown.
     */
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Clicks the view with the given id and returns the component class name of the Intent that
     * TestSupport.waitForStarted reports for home. It only suits clicks that start an activity,
     * because getComponent is read from that Intent.
     */
    private static String started(MainActivity home, int id) throws Exception {
        home.findViewById(id).performClick();
        return TestSupport.waitForStarted(home).getComponent().getClassName();
    }

    /**
     * Returns one of View.VISIBLE, View.INVISIBLE or View.GONE, so tests compare the result
     * against those constants.
     */
    private static int shown(MainActivity home, int id) {
        return home.findViewById(id).getVisibility();
    }

    @Test
    public void requestChainShowsTheUsersWalletTempVehicleTicketAndOrder() throws Exception {
        // The rewritten seed goes to a temp file that is passed to startBackend, so the shared
        // stubs/backend/seed.json is never changed.
        File seed = File.createTempFile("seed", ".json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8);
        // Two plain string replacements switch wallet_active from "0" to "1" and wallet_amount
        // from "500" to "1500". Each replace only matches the exact spacing written here, so a
        // reformatted seed.json would keep the old values, and the 1500 and visibility assertions
        // below would then fail.
        Files.write(seed.toPath(), json.replace("\"wallet_active\": \"0\"", "\"wallet_active\": \"1\"")
                .replace("\"wallet_amount\": \"500\"", "\"wallet_amount\": \"1500\"").getBytes(StandardCharsets.UTF_8));
        server = TestSupport.startBackend(seed);
        // These calls go straight to the backend for user "1" before sign-in: a temporary vehicle,
        // a support ticket and a new tag request. Only addVehicle's success is asserted; the other
        // two responses are ignored.
        ApiSevice api = ApiClient.getApiClient().create(ApiSevice.class);
        assertTrue(api.addVehicle("1", "500", "TEMP12345", "Car", "Temporary").execute().isSuccessful());
        api.scheduleacall("1", "9876543210", "Tag not working", "10 AM").execute();
        api.new_tag_requestNew("1", "MH12XY0001", "Car", "Private", "Domestic", "Swift", "538").execute();
        TestSupport.signIn();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test waits for rv_orderID to become visible before reading anything, and the
        // assertions below rely on the data having loaded by then.
        TestSupport.waitUntil(() -> shown(home, R.id.rv_orderID) == View.VISIBLE);
        // "wallet_amout" is the preference key as the app spells it. The value 1500 comes from the
        // rewritten seed, not from the default 500.
        assertEquals("1500", App.getAppPreference().GetString("wallet_amout"));
        // With the wallet active and a temporary vehicle added, tempLayout and lowerImage show and
        // dairy is hidden; the plain-user test asserts the reverse.
        assertEquals(View.VISIBLE, shown(home, R.id.tempLayout));
        assertEquals(View.VISIBLE, shown(home, R.id.lowerImage));
        assertEquals(View.GONE, shown(home, R.id.dairy));
        // The shared singleton must hold six price entries, and the sixth has id "6" and tag
        // security "500".
        assertEquals(6, App.getSinltonPojo().getAmount_data().size());
        assertEquals("6", App.getSinltonPojo().getAmount_data().get(5).getId());
        assertEquals("500", App.getSinltonPojo().getAmount_data().get(5).getTagSecurity());
        assertEquals("Ticket Id ENQ102", ((TextView) home.findViewById(R.id.ticketNumber)).getText().toString());
        assertEquals(View.VISIBLE, shown(home, R.id.ticketNumber));
        assertEquals("Order id is :-ODID103", ((TextView) home.findViewById(R.id.order_button)).getText().toString());
        TestSupport.waitForText(home.getWindow().getDecorView(), R.id.tv_heading, "Recharge your tag before every trip");

        // The order row opens the history that matches the kind of the latest order, here a new
        // tag request. With an active wallet, ll_wallet opens WalletActivity, while the plain user
        // gets WalletPageActivity.
        assertEquals(NewTagRequestHistoryActivity.class.getName(), started(home, R.id.rv_orderID));
        assertEquals(Tag_assiatance_HistoryActivity.class.getName(), started(home, R.id.rv_ticketId));
        assertEquals(Pollution_center.class.getName(), started(home, R.id.lowerImage));
        assertEquals(WalletActivity.class.getName(), started(home, R.id.ll_wallet));
        // The temporary-vehicle tile is clicked on its own because its Intent's "Type" extra is
        // also checked, and it must be "0".
        home.findViewById(R.id.tempLayout).performClick();
        Intent temp = TestSupport.waitForStarted(home);
        assertEquals(TemporaryVehicleListActivity.class.getName(), temp.getComponent().getClassName());
        assertEquals("0", temp.getStringExtra("Type"));
    }

    @Test
    public void lastOrderOpensTheHistoryOfItsKindAndResumeRefreshesIt() throws Exception {
        server = TestSupport.startBackend();
        ApiSevice api = ApiClient.getApiClient().create(ApiSevice.class);
        // A replace-damage-tag order makes the order row open Tag_Request_HistoryActivity.
        api.replace_damage_tagnew("1", "MH12AB1234", "300").execute();
        TestSupport.signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        TestSupport.waitForText(home.getWindow().getDecorView(), R.id.order_button, "ODID101");
        assertEquals(Tag_Request_HistoryActivity.class.getName(), started(home, R.id.rv_orderID));

        // The statement request uses today's date as both the from and the to date, in dd-MM-yyyy
        // form.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        api.request_statment("1", "1", today, today).execute();
        // The same activity is paused and resumed rather than rebuilt, which checks that resuming
        // reloads the latest order: ODID102 replaces ODID101, and the row now opens
        // Order_HistoryActivity.
        controller.pause().resume();
        TestSupport.waitForText(home.getWindow().getDecorView(), R.id.order_button, "ODID102");
        assertEquals(Order_HistoryActivity.class.getName(), started(home, R.id.rv_orderID));
    }

    @Test
    public void plainUserOnBirthdayIsGreetedWithoutTicketOrderOrTempTile() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        // The stored birth date uses today's day and month with year 1990, so the heading shows
        // the birthday greeting.
        App.getAppPreference().SaveString("dateofbirth", new SimpleDateFormat("dd-MM-").format(new Date()) + "1990");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, shown(home, R.id.laybay_stars));
        TestSupport.waitForText(home.getWindow().getDecorView(), R.id.tv_heading, "Happy Birthday Ravi Kumar");
        // The unmodified seed keeps the wallet amount at 500. As a result the temporary tile and
        // lowerImage are hidden, dairy shows, and neither the ticket nor the order row appears.
        assertEquals("500", App.getAppPreference().GetString("wallet_amout"));
        assertEquals(View.GONE, shown(home, R.id.tempLayout));
        assertEquals(View.GONE, shown(home, R.id.lowerImage));
        assertEquals(View.VISIBLE, shown(home, R.id.dairy));
        assertEquals(View.GONE, shown(home, R.id.ticketNumber));
        assertEquals(View.GONE, shown(home, R.id.rv_orderID));
        // With no stored image path, userImage keeps the drawable created from R.drawable.profile.
        assertEquals(R.drawable.profile, shadowOf(((android.widget.ImageView) home.findViewById(R.id.userImage))
                .getDrawable()).getCreatedFromResId());
        assertEquals(WalletPageActivity.class.getName(), started(home, R.id.ll_wallet));
        // For this user the dairy tile, not lowerImage, opens Pollution_center.
        assertEquals(Pollution_center.class.getName(), started(home, R.id.dairy));
    }

    @Test
    public void noBirthDateOrAServerErrorLeavesHomeRunning() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        // An empty birth date must still let the home screen reach its default heading.
        App.getAppPreference().SaveString("dateofbirth", "");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitForText(home.getWindow().getDecorView(), R.id.tv_heading, "Recharge your tag before every trip");
        TestSupport.settle();
        // No assertions follow this point. The test passes if building a second home screen and
        // settling throw nothing while the HttpServer from answerEverything answers with status
        // 500 and body "{}". The finally block stops that server with no delay even when setup
        // throws, so it never stays open into later tests.
        HttpServer failing = TestSupport.answerEverything(500, "{}");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            TestSupport.settle();
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void tilesMenuAndDialogsOpenTheirScreens() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No dialog may exist right after setup, so the dialogs awaited further down can only come
        // from the clicks.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(SearchVehicleRechargeActivity.class.getName(), started(home, R.id.cv_recharge));
        assertEquals(SelectTagActivity.class.getName(), started(home, R.id.cv_tag_request));
        assertEquals(ScheduleCallActivity.class.getName(), started(home, R.id.cv_assistance));
        assertEquals(BalanceEnquiryActivity.class.getName(), started(home, R.id.cv_balance));
        assertEquals(NotificationActivity.class.getName(), started(home, R.id.itemStart));
        assertEquals(NewProfileActivity.class.getName(), started(home, R.id.ll_profile));
        assertEquals(ChangePasswordActivity.class.getName(), started(home, R.id.ll_password));
        assertEquals(Office_LocationsActivity.class.getName(), started(home, R.id.ll_location));

        // items and pages are parallel arrays: menu entry i must open pages[i], so both arrays
        // must keep the same length and order.
        int[] items = {R.id.aboutus, R.id.contactUs, R.id.privacy, R.id.refund, R.id.term};
        Class<?>[] pages = {AboutUsActivity.class, ContactUsActivity.class, PrivacyActivity.class,
                RefundAndCancellationActivity.class, TermAndConditionActivity.class};
        for (int i = 0; i < items.length; i++) {
            // On each pass moreItems is clicked again and the newest popup is fetched. Its click
            // listener is then called directly with the menu item, because the popup's own views
            // are never clicked.
            home.findViewById(R.id.moreItems).performClick();
            android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(items[i]));
            assertEquals(pages[i].getName(), TestSupport.waitForStarted(home).getComponent().getClassName());
        }

        home.findViewById(R.id.ll_spped).performClick();
        // The speed dialog's buttonOk must close it.
        Dialog speed = TestSupport.waitForDialog();
        speed.findViewById(R.id.buttonOk).performClick();
        assertFalse(speed.isShowing());

        home.findViewById(R.id.bar).performClick();
        Dialog baat = TestSupport.waitForDialog();
        // The title is compared as the exact Hindi text. In this dialog textData is clickable and
        // starts an ACTION_INSERT Intent carrying phone 9000000000, and buttonOk closes the
        // dialog.
        assertEquals("आप की बात", ((TextView) baat.findViewById(R.id.titleMsg)).getText().toString());
        baat.findViewById(R.id.textData).performClick();
        Intent contact = TestSupport.waitForStarted(home);
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        assertEquals("9000000000", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        baat.findViewById(R.id.buttonOk).performClick();
        assertFalse(baat.isShowing());
    }

    @Test
    public void rcUploadNoticeShowsOnceAndLeadsToTheUpload() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        // Setting "home_rc_upload" to "0" makes the home screen show the "Important" notice during
        // setup.
        App.getAppPreference().SaveString("home_rc_upload", "0");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog notice = TestSupport.waitForDialog();
        assertEquals("Important", ((TextView) notice.findViewById(R.id.titleMsg)).getText().toString());
        // Confirming the notice opens NewUploadDocumentActivity, finishes home and stores "1"
        // under "home_rc_upload".
        notice.findViewById(R.id.buttonOk).performClick();
        assertEquals(NewUploadDocumentActivity.class.getName(), TestSupport.waitForStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("1", App.getAppPreference().GetString("home_rc_upload"));

        // After the reset, two more home screens are built. The first has the stored "1"; the
        // second has home_rc_upload back at "0" but rc_upload at "1". Neither may show a dialog,
        // and the single assertNull at the end covers both.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        App.getAppPreference().SaveString("home_rc_upload", "0");
        App.getAppPreference().SaveString("rc_upload", "1");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storedImagePathLoadsTheProfileImageFromTheServer() throws Exception {
        server = TestSupport.startBackend();
        // An 8 by 8 PNG filled with red is uploaded through rc_update under the multipart field
        // "file" as "face.png". The two plain parts are created with a null media type.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        java.awt.image.BufferedImage red = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics paint = red.getGraphics();
        paint.setColor(java.awt.Color.RED);
        paint.fillRect(0, 0, 8, 8);
        javax.imageio.ImageIO.write(red, "png", png);
        ApiClient.getApiClient().create(ApiSevice.class).rc_update(okhttp3.RequestBody.create(null, "1"),
                okhttp3.RequestBody.create(null, "1"), okhttp3.MultipartBody.Part.createFormData("file", "face.png",
                        okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/png"), png.toByteArray()))).execute();
        TestSupport.signIn();
        // The stored image path "101_face.png" makes the home screen load the profile image from
        // the server instead of keeping R.drawable.profile.
        App.getAppPreference().SaveString("imagePath", "101_face.png");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The progress circle turning GONE marks the end of the load. The pixel at (4, 4), inside
        // the 8 by 8 image, must then be pure red, which shows the uploaded bytes were decoded.
        TestSupport.waitUntil(() -> shown(home, R.id.progress_circular) == View.GONE);
        android.graphics.drawable.Drawable image = ((android.widget.ImageView) home.findViewById(R.id.userImage)).getDrawable();
        assertEquals(android.graphics.Color.RED,
                ((android.graphics.drawable.BitmapDrawable) image).getBitmap().getPixel(4, 4));
    }
}
