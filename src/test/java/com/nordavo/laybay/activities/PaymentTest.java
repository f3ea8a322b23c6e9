/*
 * Drives the replace-tag invoice through payment and on to the receipt, against a local backend
 * whose gateway records each transaction. Each test builds NewReplaceTagInvoceActivity with a
 * vehicle number, taps Pay and takes the intent the invoice starts for WebViewActivity.
 * TestSupport.pay runs that payment screen and hands its result back to the invoice. The WebView
 * shadow records the URL the payment page posts to, so a test can check the post. One test points
 * the static payment-key URL in ConstantData at a loopback port.
 */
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
import com.nordavo.laybay.util.ConstantData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;
import backend.PaymentGateway;
import backend.TestPayments;

/** The payment screen against the payment stand-in, and the receipt after a paid order. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PostRecordingWebView.class)
public class PaymentTest {

    private BackendServer server;

    /**
     * This runs before every test, so each one starts with a fresh backend and a signed-in user.
     */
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

    private static NewReplaceTagInvoceActivity invoiceForReplaceTag() {
        // Only the Number extra is given, the same one the replace-tag list passes on.
        Intent fromReplaceTag = new Intent().putExtra("Number", "MH12AB1234");
        return Robolectric.buildActivity(NewReplaceTagInvoceActivity.class, fromReplaceTag).setup().get();
    }

    /** Taps Pay and gives the payment intent the invoice started. */
    private static Intent tapPay(Activity invoice) throws Exception {
        invoice.findViewById(R.id.rv_pay).performClick();
        return TestSupport.waitForStarted(invoice);
    }

    @Test
    public void paidOrderIsEncryptedPostedAndShowsTheReceipt() throws Exception {
        // From here on the gateway pays each transaction, so the payment below succeeds.
        TestPayments.payFromNowOn(server);
        NewReplaceTagInvoceActivity invoice = invoiceForReplaceTag();
        Intent pay = tapPay(invoice);
        WebViewActivity payment = TestSupport.pay(invoice, pay);
        Intent result = shadowOf(payment).getResultIntent();
        assertEquals("Transaction Successful", result.getStringExtra("transStatus"));
        // The result's tracking id finds the transaction in the gateway. It must hold the
        // invoice's order id, the amount 318 and INR.
        PaymentGateway.Transaction paid = server.getGateway().getTransaction(result.getStringExtra("tracking_id"));
        assertEquals(pay.getStringExtra("order_id"), paid.orderId);
        assertEquals("318", paid.amount);
        assertEquals("INR", paid.currency);

        // The success dialog appears once the payment result has reached the invoice, and its OK
        // button starts the receipt.
        Dialog done = TestSupport.waitForDialogWith(R.id.buttonOk);
        assertEquals("Payment successfully", text(done.getWindow().getDecorView(), R.id.textData));
        done.findViewById(R.id.buttonOk).performClick();
        Intent next = TestSupport.waitForStarted(invoice);
        Payment_Successfull receipt = Robolectric.buildActivity(Payment_Successfull.class, next).setup().get();
        View screen = receipt.getWindow().getDecorView();
        // The newest replace-tag order is now paid (status 1), and the receipt shows its id after
        // the ODIDR prefix.
        JSONObject order = post("tag_orders_his", "user_id=1").getJSONArray("data").getJSONObject(0);
        assertEquals("1", order.getString("order_status"));
        assertEquals("ODIDR" + order.getString("id"), text(screen, R.id.txt_order_id));
        assertEquals("\u20B9318", text(screen, R.id.txt_amount));
        // The receipt date is compared with today's date in dd-MM-yyyy form.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(screen, R.id.txt_date));
        assertEquals("Pickup Code is:- " + order.getString("pickup_code"), text(screen, R.id.txt_pick_up_code));
        receipt.findViewById(R.id.btn_home).performClick();
        assertEquals(MainActivity.class.getName(), TestSupport.waitForStarted(receipt).getComponent().getClassName());
    }

    @Test
    public void aPaidOrderShowsItsReceiptAfterTheInvoiceWasRecreated() throws Exception {
        TestPayments.payFromNowOn(server);
        // The controller is kept so that TestSupport.pay can recreate the invoice while the
        // payment is running.
        ActivityController<NewReplaceTagInvoceActivity> invoice = Robolectric.buildActivity(NewReplaceTagInvoceActivity.class,
                new Intent().putExtra("Number", "MH12AB1234")).setup();
        Intent pay = tapPay(invoice.get());
        TestSupport.pay(invoice.get(), pay, invoice);
        TestSupport.waitForDialogWith(R.id.buttonOk).findViewById(R.id.buttonOk).performClick();
        Intent receipt = TestSupport.waitForStarted(invoice.get());
        // Even after the invoice is recreated, the receipt intent keeps the paid order id and the
        // amount 318.
        assertEquals(pay.getStringExtra("order_id"), receipt.getStringExtra("order_id"));
        assertEquals("318", receipt.getStringExtra("amount"));
    }

    @Test
    public void onlyTheRedirectPageAnswersAndAMissingKeyCancels() throws Exception {
        NewReplaceTagInvoceActivity invoice = invoiceForReplaceTag();
        WebViewActivity payment = Robolectric.buildActivity(WebViewActivity.class, tapPay(invoice)).setup().get();
        WebView view = payment.findViewById(R.id.webView);
        TestSupport.PostRecordingWebView web = Shadow.extract(view);
        // The post happens asynchronously after the screen starts, so the test polls until a URL
        // is recorded.
        TestSupport.waitUntil(() -> web.postedUrl != null);
        assertEquals(ConstantData.payment_gateway_url, web.postedUrl);
        // When the gateway page itself finishes loading, the activity must not finish; only the
        // redirect page answers.
        web.getWebViewClient().onPageFinished(view, web.postedUrl);
        assertFalse(payment.isFinishing());

        // Pointing the key URL at loopback port 1 makes fetching the payment key fail. The payment
        // screen must then cancel with no result intent.
        ConstantData.rsa_key_url = "http://127.0.0.1:1/pay/getRSA";
        invoice = invoiceForReplaceTag();
        Intent pay = tapPay(invoice);
        WebViewActivity noKey = Robolectric.buildActivity(WebViewActivity.class, pay).setup().get();
        TestSupport.waitUntil(noKey::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noKey).getResultCode());
        assertNull(shadowOf(noKey).getResultIntent());
        // The result is handed to the invoice by hand. The invoice must toast User Cancel and
        // leave the order pending with status 0.
        shadowOf(invoice).receiveResult(pay, shadowOf(noKey).getResultCode(), shadowOf(noKey).getResultIntent());
        assertEquals("User Cancel", ShadowToast.getTextOfLatestToast());
        assertTrue(post("tag_orders_his", "user_id=1").toString().contains("\"order_status\":\"0\""));
    }
}
