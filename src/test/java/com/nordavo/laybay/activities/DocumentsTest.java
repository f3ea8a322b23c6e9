/*
 * Robolectric tests of document uploads against the local backend. NewUploadDocumentActivity lists
 * two vehicles, each row showing five flags (RC, DL, Aadhaar front, Aadhaar back, PAN). Tapping a
 * flag opens its upload screen, which picks an image, uploads it and finishes, and the list shows
 * the new flags after it resumes. Other tests cover the permission gate, uploads with no image,
 * the UploadDocumentActivity route through TemporaryVehicleListActivity, and the temporary-vehicle
 * tile through number update, invoice, payment and receipt. Before each test the backend is
 * started, the user signed in and camera and storage granted. TestSupport.PostRecordingWebView is
 * installed as a shadow for every test.
 */
package com.nordavo.laybay.activities;

import static com.nordavo.laybay.TestSupport.post;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.TestSupport;
import com.nordavo.laybay.ccavenue.WebViewActivity;
import com.nordavo.laybay.util.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import backend.TestPayments;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PostRecordingWebView.class)
public class DocumentsTest {
    /**
     * The order fixes each character of the flags() string. It also lets the loop in the
     * DL/Aadhaar/PAN test use FLAGS[type + 1] for types 1 to 3, giving Aadhaar front, Aadhaar back
     * and PAN.
     */
    private static final int[] FLAGS = {R.id.check_rc_img, R.id.check_dl_img, R.id.check_aadhar_img,
            R.id.check_adhar_back_img, R.id.check_pan_img};
    /**
     * Text view id of a support-library Snackbar, used to wait for snackbar messages by text.
     */
    private static final int SNACK = android.support.design.R.id.snackbar_text;
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        // Granted up front so the list screen loads without stopping at a permission request. The
        // permission test denies them again itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The row's five flags as "x" (cross) or "v" (check), in the order RC, DL, Aadhaar front, back, PAN. */
    private static String flags(View row) {
        StringBuilder out = new StringBuilder();
        for (int id : FLAGS) {
            // getCreatedFromResId gives the resource the drawable was loaded from. Any icon other
            // than the two known ones becomes "?", so it can't pass for a cross.
            int res = shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
            out.append(res == R.drawable.ic_check_mark ? "v" : res == R.drawable.ic_cancel ? "x" : "?");
        }
        return out.toString();
    }

    private static void waitForFlags(ActivityController<NewUploadDocumentActivity> list, String first, String second) throws Exception {
        // Pausing and resuming the list stands in for returning from an upload screen. The wait
        // passes only once there are two rows and both show the expected flags, e.g. "vxxxx" and
        // "vxxxx" after an RC upload on the first vehicle.
        list.pause().resume();
        RecyclerView rv = list.get().findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> TestSupport.layoutRows(rv) == 2
                && flags(rv.getChildAt(0)).equals(first) && flags(rv.getChildAt(1)).equals(second));
    }

    /** Taps the row's icon, picks an image on the upload screen it opens, uploads, and waits until it closes. */
    private static <T extends Activity> T upload(Activity from, View icon, Class<T> screen, int picker) throws Exception {
        // A null icon means the caller already started the upload screen some other way, as a
        // vehicle-list row click does. The finished activity is returned so the caller can check
        // the extras it was started with.
        if (icon != null) {
            icon.performClick();
        }
        Intent started = TestSupport.waitForStarted(from);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        TestSupport.pickImage(activity, picker);
        activity.findViewById(R.id.rv_upload).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        return activity;
    }

    /**
     * Starting flags come from the backend: the first vehicle has none ("xxxxx") and the second
     * has its RC ("vxxxx").
     */
    @Test
    public void rcUploadFromTheListSetsTheFlagAndTheListShowsTheCheck() throws Exception {
        ActivityController<NewUploadDocumentActivity> list = Robolectric.buildActivity(NewUploadDocumentActivity.class).setup();
        RecyclerView rv = list.get().findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> TestSupport.layoutRows(rv) == 2);
        View row = rv.getChildAt(0);
        assertEquals("MH12AB1234", ((TextView) row.findViewById(R.id.vehicleNumber)).getText().toString());
        assertEquals("Car", ((TextView) row.findViewById(R.id.vehicleType)).getText().toString());
        assertEquals("xxxxx", flags(row));
        assertEquals("vxxxx", flags(rv.getChildAt(1)));
        row.findViewById(R.id.expand).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.dataLayout).getVisibility());
        // Rebinding the same holder to position 1 hides the details and binding it back to 0 shows
        // them again. So the expanded state belongs to the position, not to the recycled view.
        rv.getAdapter().bindViewHolder(rv.getChildViewHolder(row), 1);
        assertEquals(View.GONE, row.findViewById(R.id.dataLayout).getVisibility());
        rv.getAdapter().bindViewHolder(rv.getChildViewHolder(row), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.dataLayout).getVisibility());
        row.findViewById(R.id.expand).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.dataLayout).getVisibility());

        RC_Upload rc = upload(list.get(), row.findViewById(R.id.check_rc_img), RC_Upload.class, R.id.rl_gallery);
        // The RC screen is started with Type "1".
        assertEquals("1", rc.getIntent().getStringExtra("Type"));
        waitForFlags(list, "vxxxx", "vxxxx");
    }

    @Test
    public void aCameraPhotoIsUploadedAfterTheScreenWasRecreated() throws Exception {
        ActivityController<NewUploadDocumentActivity> list = Robolectric.buildActivity(NewUploadDocumentActivity.class).setup();
        RecyclerView rv = list.get().findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> TestSupport.layoutRows(rv) == 2);
        rv.getChildAt(0).findViewById(R.id.check_dl_img).performClick();
        ActivityController<DluploadActivity> dl = Robolectric.buildActivity(DluploadActivity.class,
                TestSupport.waitForStarted(list.get())).setup();
        TestSupport.pickImage(dl.get(), R.id.rl_camera, dl);
        dl.get().findViewById(R.id.rv_upload).performClick();
        TestSupport.waitUntil(dl.get()::isFinishing);
        waitForFlags(list, "xvxxx", "vxxxx");
    }

    @Test
    public void dlAadhaarAndPanUploadsSetTheFlagsOfTheVehicleAndTheUser() throws Exception {
        ActivityController<NewUploadDocumentActivity> list = Robolectric.buildActivity(NewUploadDocumentActivity.class).setup();
        RecyclerView rv = list.get().findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> TestSupport.layoutRows(rv) == 2);
        upload(list.get(), rv.getChildAt(0).findViewById(R.id.check_dl_img), DluploadActivity.class, R.id.rl_camera);
        waitForFlags(list, "xvxxx", "vxxxx");
        // Front and back share the title "Aadhar Upload". Each id screen is told apart only by its
        // Type extra, 1, 2 or 3.
        String[] titles = {"Aadhar Upload", "Aadhar Upload", "Pan Card Upload"};
        for (int type = 1; type <= 3; type++) {
            View icon = rv.getChildAt(1).findViewById(FLAGS[type + 1]);
            AdharUploadActivity id = upload(list.get(), icon, AdharUploadActivity.class, R.id.rl_gallery);
            assertEquals(String.valueOf(type), id.getIntent().getStringExtra("Type"));
            assertEquals(titles[type - 1], ((TextView) id.findViewById(R.id.mainTitle)).getText().toString());
        }
        // The id uploads were all made from the second row, yet both rows show them: the Aadhaar
        // and PAN flags belong to the user, while RC and DL belong to each vehicle.
        waitForFlags(list, "xvvvv", "vxvvv");
    }

    @Test
    public void listWaitsForThePermissionsAndSendsToSettingsWhenDenied() throws Exception {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With all three denied, the list asks for all of them at once, in this order.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perms);
        NewUploadDocumentActivity list = Robolectric.buildActivity(NewUploadDocumentActivity.class).setup().get();
        assertArrayEquals(perms, shadowOf(list).getLastRequestedPermission().requestedPermissions);
        // The result is delivered by hand with request code 1001. All three denied must bring the
        // dialog pointing to the app settings.
        list.onRequestPermissionsResult(1001, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog settings = TestSupport.waitForDialog();
        assertEquals("Manually allow permissions in App settings",
                ((TextView) settings.findViewById(android.R.id.message)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // A later all-granted result with the same code must load the two rows.
        list.onRequestPermissionsResult(1001, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> TestSupport.layoutRows(rv) == 2);
    }

    @Test
    public void uploadingWithNoImagePickedSaysSoAndSendsNothing() throws Exception {
        // Each upload screen is started with Type "1", and all three give the same "Please upload
        // RC Image" message when nothing was picked.
        Class<?>[] screens = {RC_Upload.class, DluploadActivity.class, AdharUploadActivity.class};
        for (Class<?> screen : screens) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Type", "1");
            // Unchecked cast: screen is a Class<?> from the array above.
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
            activity.findViewById(R.id.rv_upload).performClick();
            TestSupport.waitForText(activity.getWindow().getDecorView(), SNACK, "Please upload RC Image");
            assertFalse(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        ActivityController<NewUploadDocumentActivity> list = Robolectric.buildActivity(NewUploadDocumentActivity.class).setup();
        // Flags are unchanged from the starting ones, so no upload reached the backend.
        waitForFlags(list, "xxxxx", "vxxxx");
    }

    @Test
    public void uploadDocumentOpensTheUploadScreensThroughTheVehicleList() throws Exception {
        UploadDocumentActivity menu = Robolectric.buildActivity(UploadDocumentActivity.class).setup().get();
        int[] items = {R.id.ll_dl_aadhar, R.id.ll_dl_aadhar_back, R.id.ll_pancard};
        for (int i = 0; i < items.length; i++) {
            menu.findViewById(items[i]).performClick();
            Intent id = TestSupport.waitForStarted(menu);
            assertEquals(AdharUploadActivity.class.getName(), id.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), id.getStringExtra("Type"));
        }
        String[] modes = {"RC", "DL"};
        Class<?>[] screens = {RC_Upload.class, DluploadActivity.class};
        for (int i = 0; i < 2; i++) {
            menu.findViewById(i == 0 ? R.id.rc_first : R.id.dl_first).performClick();
            Intent started = TestSupport.waitForStarted(menu);
            assertEquals(modes[i], started.getStringExtra("Mode"));
            TemporaryVehicleListActivity vehicles = Robolectric.buildActivity(TemporaryVehicleListActivity.class, started).setup().get();
            RecyclerView rv = vehicles.findViewById(R.id.recycler_view);
            TestSupport.waitUntil(() -> TestSupport.layoutRows(rv) == 2);
            assertEquals("MH14CD5678", ((TextView) rv.getChildAt(1).findViewById(R.id.rechargevehnotv)).getText().toString());
            rv.getChildAt(1).findViewById(R.id.mainLayout).performClick();
            assertEquals("2", App.getSinltonPojo().getUpdateVehicleID());
            assertEquals("MH14CD5678", App.getSinltonPojo().getVehicle_number());
            // The row click above already started the upload screen, so no icon is passed.
            Activity screen = upload(vehicles, null, (Class<Activity>) screens[i], R.id.rl_gallery);
            assertEquals(String.valueOf(i + 1), screen.getIntent().getStringExtra("Type"));
        }
        // Both uploads went to vehicle 2, so its row goes from "vxxxx" to "vvxxx" and the first
        // row stays "xxxxx".
        waitForFlags(Robolectric.buildActivity(NewUploadDocumentActivity.class).setup(), "xxxxx", "vvxxx");
    }

    @Test
    public void homeTempTileLeadsToTheNewNumberAndItsPaidDocumentOrder() throws Exception {
        // Adds a temporary vehicle straight through the API for user "1", so the home screen has a
        // reason to show its temp tile.
        ApiClient.getApiClient().create(ApiSevice.class).addVehicle("1", "500", "TEMP12345", "Car", "Temporary").execute();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tile = home.findViewById(R.id.tempLayout);
        TestSupport.waitUntil(() -> tile.getVisibility() == View.VISIBLE);
        tile.performClick();
        Intent started = TestSupport.waitForStarted(home);
        assertEquals("0", started.getStringExtra("Type"));
        TemporaryVehicleListActivity vehicles = Robolectric.buildActivity(TemporaryVehicleListActivity.class, started).setup().get();
        Dialog notice = TestSupport.waitForDialog();
        assertTrue(((TextView) notice.findViewById(R.id.textData)).getText().toString().startsWith("Update of new R.C. Number"));
        notice.findViewById(R.id.buttonOk).performClick();
        RecyclerView rv = vehicles.findViewById(R.id.recycler_view);
        // The list opened from the tile (Type "0") shows only the temporary vehicle, not the
        // user's other two.
        TestSupport.waitUntil(() -> TestSupport.layoutRows(rv) == 1);
        assertEquals("TEMP12345", ((TextView) rv.getChildAt(0).findViewById(R.id.rechargevehnotv)).getText().toString());
        rv.getChildAt(0).findViewById(R.id.mainLayout).performClick();

        UpdateVehicleNumberActivity number = Robolectric.buildActivity(UpdateVehicleNumberActivity.class,
                TestSupport.waitForStarted(vehicles)).setup().get();
        assertTrue(((TextView) number.findViewById(R.id.tempNumber)).getText().toString().endsWith("TEMP12345"));
        EditText field = number.findViewById(R.id.et_number);
        // "MH12X" is rejected as invalid and nothing is started. "MH12XY9999" is accepted and
        // opens the invoice for that number.
        field.setText("MH12X");
        number.findViewById(R.id.btn_continue).performClick();
        TestSupport.waitForText(number.getWindow().getDecorView(), SNACK, "enter valid vehicle number");
        assertNull(shadowOf(number).getNextStartedActivity());
        field.setText("MH12XY9999");
        number.findViewById(R.id.btn_continue).performClick();

        UpdateVehicleInvoiceActivity invoice = Robolectric.buildActivity(UpdateVehicleInvoiceActivity.class,
                TestSupport.waitForStarted(number)).setup().get();
        assertEquals("MH12XY9999", ((TextView) invoice.findViewById(R.id.vehicleNumberText)).getText().toString());
        assertEquals("₹ 177", ((TextView) invoice.findViewById(R.id.totalamt)).getText().toString());
        invoice.findViewById(R.id.rv_pay).performClick();
        Intent pay = TestSupport.waitForStarted(invoice);
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("177", pay.getStringExtra("amount"));
        String history = ApiClient.getApiClient().create(ApiSevice.class).get_orders2("1").execute().body().string();
        // The order id in the extra has one leading character that the backend history doesn't
        // have, so it is dropped before matching.
        String orderId = pay.getStringExtra("order_id").substring(1);
        assertTrue(history, history.contains("\"order_id\":\"" + orderId + "\",\"order_recharge_amount\":\"177\""));
        // Before payment the order exists with status "0", the amount 177 and the title "RC
        // Update".
        assertTrue(history, history.contains("\"order_status\":\"0\",\"admin_message\":\"\",\"title\":\"RC Update\""));

        TestPayments.payFromNowOn(server);
        TestSupport.pay(invoice, pay);
        TestSupport.waitForDialogWith(R.id.buttonOk).findViewById(R.id.buttonOk).performClick();
        Payment_Successfull receipt = Robolectric.buildActivity(Payment_Successfull.class,
                TestSupport.waitForStarted(invoice)).setup().get();
        // After payment the recharge list shows the new number, so paying applied the update.
        assertTrue(post("getrechargelist", "user_id=1").toString().contains("\"re_vehicle_no\":\"MH12XY9999\""));
        TextView proceed = receipt.findViewById(R.id.btn_home);
        assertEquals("Proceed", proceed.getText().toString());
        // rc_upload is set to "1" so that Proceed shows the "Important" upload prompt. Showing it
        // resets the preference to "0", and its OK opens the document list.
        App.getAppPreference().SaveString("rc_upload", "1");
        proceed.performClick();
        Dialog upload = TestSupport.waitForDialogText(R.id.titleMsg, "Important");
        assertEquals("0", App.getAppPreference().GetString("rc_upload"));
        upload.findViewById(R.id.buttonOk).performClick();
        assertEquals(NewUploadDocumentActivity.class.getName(), TestSupport.waitForStarted(receipt).getComponent().getClassName());

        // Offline, the pay button must show "Network Issue" without leaving a progress indicator.
        TestSupport.goOffline();
        invoice.findViewById(R.id.rv_pay).performClick();
        TestSupport.assertNoticeWithoutProgress(invoice, "Network Issue");
    }

    @Test
    public void homeTempTileStaysHiddenWithoutATemporaryVehicle() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the home data has arrived, so the GONE check sees the tile after loading
        // rather than before it.
        TestSupport.waitUntil(() -> App.getSinltonPojo().getAmount_data() != null);
        assertEquals(View.GONE, home.findViewById(R.id.tempLayout).getVisibility());
    }
}
