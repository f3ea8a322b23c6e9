package com.nordavo.laybay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordavo.laybay.ccavenue.WebViewActivity;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.ConstantData;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Shared by the tests: the server's stand-in, a signed-in session and waiting on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in on a free port with the given seed and points the app at it. */
    public static BackendServer startBackend(File seed) throws Exception {
        BackendServer server = new BackendServer(0, seed);
        server.start();
        String base = "http://127.0.0.1:" + server.getListeningPort() + "/";
        ConstantData.base_url = base;
        ConstantData.image_url = base + "uploads/";
        ConstantData.payment_gateway_url = base + "pay/transaction";
        ConstantData.rsa_key_url = base + "pay/getRSA";
        return server;
    }

    public static BackendServer startBackend() throws Exception {
        return startBackend(new File("stubs/backend/seed.json"));
    }

    /** Points the app at a server that answers every request with this status and JSON body. */
    public static HttpServer answerEverything(int status, String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        ConstantData.base_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return server;
    }

    /** The device has no network from now on. */
    public static void goOffline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Waits for the snackbar with this text and fails if a progress dialog is still showing. */
    public static void assertNoticeWithoutProgress(Activity activity, String text) throws Exception {
        waitForSnackbar(activity, text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                throw new AssertionError("a progress dialog is still showing");
            }
        }
    }

    /** The session LoginActivity stores for the seeded user. */
    public static void signIn() {
        App.getAppPreference().SaveString("Token", "1");
        App.getAppPreference().SaveString("User_id", "1");
        App.getAppPreference().SaveString("name", "Ravi Kumar");
        App.getAppPreference().SaveString("number", "9876543210");
        App.getAppPreference().SaveString("dateofbirth", "15-08-1990");
        App.getAppPreference().SaveString("city", "Pune");
        App.getAppPreference().SaveString("rc_upload", "0");
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (10 s at most). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Runs the main looper for a second, its clock keeping pace, so that pending replies arrive. */
    public static void settle() throws Exception {
        int[] turns = {0};
        waitUntil(() -> ++turns[0] == 40);
    }

    /** Waits for the activity to start another one and gives its intent. */
    public static Intent waitForStarted(final Activity activity) throws Exception {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for a dialog to be showing and gives it. */
    public static Dialog waitForDialog() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the text view shows text containing the given part. */
    public static void waitForText(final View root, final int id, final String part) throws Exception {
        waitUntil(() -> {
            TextView view = root.findViewById(id);
            return view != null && view.getText().toString().contains(part);
        });
    }

    /** Waits for a showing dialog whose view with the given id shows text containing the part, and gives it. */
    public static Dialog waitForDialogText(final int id, final String part) throws Exception {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
            return view != null && view.getText().toString().contains(part);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the list has the given number of rows, lays it out and gives the row at the position. */
    public static View waitForRow(final RecyclerView list, final int rows, final int position) throws Exception {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return row(list, position);
    }

    /** Waits until a visible view under root (a snackbar, a toast-less message...) shows this text. */
    public static void waitForShown(final View root, final String text) throws Exception {
        waitUntil(() -> {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    /** Lays the list out (480x2000) and gives the row view at that position. */
    public static View row(RecyclerView list, int position) {
        layoutRows(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Posts a form to the stand-in as the app does and gives the answer's first "response" entry. */
    public static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ConstantData.base_url + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new JSONObject(body).getJSONArray("response").getJSONObject(0);
        }
    }

    /** Robolectric's WebView loads nothing: this one keeps what the payment screen posted. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        public String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postedData = data;
        }
    }

    /**
     * Opens the payment screen with the intent the invoice built and plays the web engine's part:
     * sends what the screen posted, follows the gateway's redirect and tells the screen that page
     * finished loading. The screen's result then goes to the invoice's onActivityResult.
     */
    public static WebViewActivity pay(Activity invoice, Intent pay) throws Exception {
        return pay(invoice, pay, null);
    }

    /** As above; a given controller recreates the invoice while the payment screen is open, and the new one gets the result. */
    public static WebViewActivity pay(Activity invoice, Intent pay, ActivityController<? extends Activity> recreate) throws Exception {
        WebViewActivity payment = Robolectric.buildActivity(WebViewActivity.class, pay).setup().get();
        WebView view = payment.findViewById(R.id.webView);
        PostRecordingWebView web = Shadow.extract(view);
        waitUntil(() -> web.postedUrl != null);
        HttpURLConnection c = (HttpURLConnection) new URL(web.postedUrl).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(web.postedData);
        }
        web.getWebViewClient().onPageFinished(view, c.getHeaderField("Location"));
        if (recreate == null) {
            shadowOf(invoice).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        } else {
            int request = shadowOf(invoice).getNextStartedActivityForResult().requestCode;
            shadowOf(recreate.recreate().get()).callOnActivityResult(request, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        }
        return payment;
    }

    /** Waits for a showing dialog that holds a view with this id (not a progress dialog) and gives it. */
    public static Dialog waitForDialogWith(final int id) throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until a snackbar in the activity shows text containing the given part. */
    public static void waitForSnackbar(final Activity activity, final String part) throws Exception {
        waitUntil(() -> {
            ArrayList<View> found = new ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(found, part, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (view.getId() == android.support.design.R.id.snackbar_text) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Waits for the activity's permission request and answers it as the system does. */
    public static void answerPermissions(final Activity activity, String[] names, int... results) throws Exception {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Lays the list out on a 480x2000 screen and gives its row count. */
    public static int layoutRows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildCount();
    }

    /**
     * Taps the camera or gallery button and answers the picker it starts with a new 20x20 JPEG: the
     * camera writes it to EXTRA_OUTPUT, the gallery gives a content URI whose DATA column is its path.
     */
    public static void pickImage(Activity activity, int button) throws Exception {
        pickImage(activity, button, null);
    }

    /** As above; a given controller recreates the activity while the picker is open, and the new one gets the result. */
    public static void pickImage(Activity activity, int button, ActivityController<? extends Activity> recreate) throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // FileProvider keeps the folders of the first test in a static cache; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        activity.findViewById(button).performClick();
        Intent picker = waitForStarted(activity);
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        Intent data = new Intent();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(picker.getAction())) {
            // Written through the FileProvider as a camera app does (closing the descriptor's owner
            // trips Robolectric's FileDescriptor interceptor on Java 17, so only the stream is closed).
            try (OutputStream out = new FileOutputStream(activity.getContentResolver().openFileDescriptor(
                    (Uri) picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT), "w").getFileDescriptor())) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } else {
            File file = File.createTempFile("picked", ".jpg", activity.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Robolectric.buildContentProvider(Gallery.class).create("test.gallery");
            data.setData(Uri.parse("content://test.gallery" + file.getAbsolutePath()));
        }
        if (recreate == null) {
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
        } else {
            int request = shadowOf(activity).getNextStartedActivityForResult().requestCode;
            shadowOf(recreate.recreate().get()).callOnActivityResult(request, Activity.RESULT_OK, data);
        }
    }

    /** A gallery: each content://test.gallery/<path> is one image whose DATA column is that path. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
