package com.nordavo.laybay.activities;

import static com.nordavo.laybay.TestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.TestSupport;
import com.nordavo.laybay.ccavenue.WebViewActivity;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.ConstantData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;

/** The payment screen (job 9) against the payment stand-in, and the receipt after a paid order (job 10). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentTest.PostRecordingWebView.class)
public class PaymentTest {

    /** Robolectric's WebView loads nothing: this one keeps what the activity posted. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postedData = data;
        }
    }

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.startBackend();
        TestSupport.signIn();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts the payment screen with the caller's intent, the key fetched from the given URL. */
    private static WebViewActivity openPayment(Intent fromCaller, String keyUrl) {
        Intent intent = new Intent(fromCaller).putExtra("rsa_key_url", keyUrl);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static PostRecordingWebView waitForPost(WebViewActivity payment) throws Exception {
        PostRecordingWebView web = Shadow.extract(payment.findViewById(R.id.webView));
        TestSupport.waitUntil(() -> web.postedUrl != null);
        return web;
    }

    /** The engine's part: sends what the activity posted and lets the page it ends on finish loading. */
    private static void load(WebViewActivity payment, PostRecordingWebView web) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(web.postedUrl).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(web.postedData);
        }
        assertEquals(302, c.getResponseCode());
        String location = c.getHeaderField("Location");
        WebView view = payment.findViewById(R.id.webView);
        web.getWebViewClient().onPageFinished(view, location);
    }

    private static NewReplaceTagInvoceActivity invoiceForReplaceTag() {
        Intent fromReplaceTag = new Intent().putExtra("Number", "MH12AB1234");
        return Robolectric.buildActivity(NewReplaceTagInvoceActivity.class, fromReplaceTag).setup().get();
    }

    @Test
    public void orderIsEncryptedPostedAndAnsweredUnpaid() throws Exception {
        NewReplaceTagInvoceActivity invoice = invoiceForReplaceTag();
        invoice.findViewById(R.id.rv_pay).performClick();
        Intent pay = TestSupport.waitForStarted(invoice);
        WebViewActivity payment = openPayment(pay, ConstantData.base_url + "pay/getRSA");
        PostRecordingWebView web = waitForPost(payment);
        assertEquals(ConstantData.payment_gateway_url, web.postedUrl);
        load(payment, web);

        assertTrue(payment.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        Intent result = shadowOf(payment).getResultIntent();
        assertFalse("Transaction Successful".equals(result.getStringExtra("transStatus")));
        String tracking = result.getStringExtra("tracking_id");
        assertEquals(pay.getStringExtra("order_id"), server.getGateway().getTransaction(tracking).orderId);
        assertEquals("318", server.getGateway().getTransaction(tracking).amount);
        assertEquals("INR", server.getGateway().getTransaction(tracking).currency);
        assertFalse(server.getGateway().isPaid(tracking));
    }

    @Test
    public void onlyTheRedirectPageAnswersAndAMissingKeyCancels() throws Exception {
        Intent extras = new Intent().putExtra("order_id", "R7").putExtra("amount", "318").putExtra("currency", "INR")
                .putExtra("redirect_url", "https://www.merchant.example/apk/ccavResponseHandler.php")
                .putExtra("cancel_url", "https://www.merchant.example/apk/ccavResponseHandler.php");
        WebViewActivity payment = openPayment(extras, ConstantData.base_url + "pay/getRSA");
        PostRecordingWebView web = waitForPost(payment);
        WebView view = payment.findViewById(R.id.webView);
        web.getWebViewClient().onPageFinished(view, ConstantData.payment_gateway_url);
        assertFalse(payment.isFinishing());
        web.getWebViewClient().onPageFinished(view, extras.getStringExtra("redirect_url") + "?order_status=Success&tracking_id=9");
        assertEquals("Transaction Successful", shadowOf(payment).getResultIntent().getStringExtra("transStatus"));
        assertEquals("9", shadowOf(payment).getResultIntent().getStringExtra("tracking_id"));

        WebViewActivity noKey = openPayment(extras, "http://127.0.0.1:1/pay/getRSA");
        TestSupport.waitUntil(noKey::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noKey).getResultCode());
        assertNull(shadowOf(noKey).getResultIntent());
        NewReplaceTagInvoceActivity invoice = invoiceForReplaceTag();
        invoice.findViewById(R.id.rv_pay).performClick();
        Intent pay = TestSupport.waitForStarted(invoice);
        shadowOf(invoice).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertEquals("User Cancel", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidOrderShowsTheReceipt() throws Exception {
        NewReplaceTagInvoceActivity invoice = invoiceForReplaceTag();
        invoice.findViewById(R.id.rv_pay).performClick();
        Intent pay = TestSupport.waitForStarted(invoice);
        WebViewActivity payment = openPayment(pay, ConstantData.base_url + "pay/getRSA");
        load(payment, waitForPost(payment));
        String tracking = shadowOf(payment).getResultIntent().getStringExtra("tracking_id");
        server.getGateway().markPaid(tracking);
        shadowOf(invoice).receiveResult(pay, Activity.RESULT_OK,
                new Intent().putExtra("transStatus", "Transaction Successful").putExtra("tracking_id", tracking));
        Dialog paid = TestSupport.waitForDialogWith(R.id.buttonOk);
        assertEquals("Payment successfully", text(paid.getWindow().getDecorView(), R.id.textData));
        paid.findViewById(R.id.buttonOk).performClick();
        Intent next = TestSupport.waitForStarted(invoice);

        Payment_Successfull receipt = Robolectric.buildActivity(Payment_Successfull.class, next).setup().get();
        View screen = receipt.getWindow().getDecorView();
        JSONObject order = post("tag_orders_his", "user_id=1").getJSONArray("data").getJSONObject(0);
        assertEquals("1", order.getString("order_status"));
        assertEquals("ODIDR" + order.getString("id"), text(screen, R.id.txt_order_id));
        assertEquals("\u20B9318", text(screen, R.id.txt_amount));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(screen, R.id.txt_date));
        assertEquals("Pickup Code is:- " + order.getString("pickup_code"), text(screen, R.id.txt_pick_up_code));
        receipt.findViewById(R.id.btn_home).performClick();
        assertEquals(MainActivity.class.getName(), TestSupport.waitForStarted(receipt).getComponent().getClassName());
    }

    @Test
    public void documentOrderReceiptLeadsToTheUploadNotice() throws Exception {
        Intent fromDocumentInvoice = new Intent().putExtra("order_id", "D105").putExtra("pickup_code", "")
                .putExtra("order_date", "01-08-2026").putExtra("amount", "177");
        Payment_Successfull receipt = Robolectric.buildActivity(Payment_Successfull.class, fromDocumentInvoice).setup().get();
        TextView proceed = receipt.findViewById(R.id.btn_home);
        assertEquals("Proceed", proceed.getText().toString());
        assertEquals(View.GONE, receipt.findViewById(R.id.txt_pick_up_code).getVisibility());
        App.getAppPreference().SaveString("rc_upload", "1");
        proceed.performClick();
        Dialog notice = TestSupport.waitForDialogWith(R.id.buttonOk);
        assertEquals("Important", text(notice.getWindow().getDecorView(), R.id.titleMsg));
        assertEquals("0", App.getAppPreference().GetString("rc_upload"));
        notice.findViewById(R.id.buttonOk).performClick();
        assertEquals(NewUploadDocumentActivity.class.getName(), TestSupport.waitForStarted(receipt).getComponent().getClassName());
    }
}
