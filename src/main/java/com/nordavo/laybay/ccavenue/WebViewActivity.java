/*
 * Does the key fetch and encryption on a background thread, because Android refuses network calls
 * on the main thread. It then returns to the UI thread to either close the screen or post the
 * gateway form. loadGateway installs a WebViewClient that inspects every finished page; on
 * reaching a return URL, it hands the result to the caller and finishes. Request values come from
 * the starting intent's string extras, trimmed and URL-encoded through extra.
 */
package com.nordavo.laybay.ccavenue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.nordavo.laybay.R;
import com.nordavo.laybay.util.ConstantData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Payment screen. Fetches the gateway's RSA public key from rsa_key_url (POST access_code and
 * order_id), encrypts "amount=..&currency=.." with it and posts the order to the gateway
 * (ConstantData.payment_gateway_url) in the WebView. When a page at redirect_url or cancel_url has
 * loaded, its order_status and tracking_id query parameters become the result: "transStatus"
 * ("Transaction Successful" only for order_status "Success") and "tracking_id". If the key can't
 * be had, it finishes without a result.
 */
public class WebViewActivity extends AppCompatActivity {
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * The starting intent, kept so that the background thread and loadGateway can read its extras.
     */
    private Intent mainIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mainIntent = getIntent();
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String encVal = null;
                try {
                    // A missing rsa_key_url, or any I/O or key error, lands in the catch and
                    // leaves encVal null.
                    String key = getRsaKey().trim();
                    // A missing amount or currency becomes "", so the plaintext is then
                    // "amount=&currency=".
                    String vAmount = ServiceUtility.chkNull(mainIntent.getStringExtra("amount")).toString().trim();
                    String vCurrency = ServiceUtility.chkNull(mainIntent.getStringExtra("currency")).toString().trim();
                    encVal = ServiceUtility.encrypt("amount=" + vAmount + "&currency=" + vCurrency, key);
                } catch (Exception e) {
                    Log.e("WebViewActivity", "RSA key: " + e);
                }
                final String result = encVal;
                // Views may only be touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left while the key was being fetched; in that case
                        // nothing more is done.
                        if (isFinishing()) {
                            return;
                        }
                        if (result == null) {
                            // No key: back to the caller with RESULT_CANCELED and no data.
                            finish();
                        } else {
                            loadGateway(result);
                        }
                    }
                });
            }
        }).start();
    }

    /* POSTs access_code and order_id to rsa_key_url; the body is the base64 public key. */
    private String getRsaKey() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(mainIntent.getStringExtra("rsa_key_url")).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The body is form-encoded, matching the URL-encoded values that extra produces.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(("access_code=" + extra("access_code") + "&order_id=" + extra("order_id")).getBytes("UTF-8"));
            out.close();
            // A non-2xx status makes getInputStream throw, which the caller treats as having no
            // key.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Reads to the end of the stream in 1 KB chunks, then decodes the whole body as UTF-8.
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on any exception.
            connection.disconnect();
        }
    }

    /* The extra, URL-encoded; "" when missing. */
    private String extra(String name) throws UnsupportedEncodingException {
        // An order id "A 1", for example, is sent as "A+1".
        return URLEncoder.encode(ServiceUtility.chkNull(mainIntent.getStringExtra(name)).toString().trim(), "UTF-8");
    }

    private void loadGateway(String encVal) {
        final String redirectUrl = ServiceUtility.chkNull(mainIntent.getStringExtra("redirect_url")).toString().trim();
        final String cancelUrl = ServiceUtility.chkNull(mainIntent.getStringExtra("cancel_url")).toString().trim();
        // Scripts are enabled for the gateway pages.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden on the first finished page, whichever page that is.
                progressBar.setVisibility(View.GONE);
                // This is a prefix match, so a return URL with any query string counts. A missing
                // redirect_url or cancel_url becomes "", which every URL starts with, so the first
                // finished page then ends the screen.
                if (url.startsWith(redirectUrl) || url.startsWith(cancelUrl)) {
                    Uri uri = Uri.parse(url);
                    String status = uri.getQueryParameter("order_status");
                    String transStatus;
                    // Statuses are matched case-sensitively, and a missing order_status gives
                    // "Status Not Known!".
                    if ("Success".equals(status)) {
                        transStatus = "Transaction Successful";
                    } else if ("Aborted".equals(status)) {
                        transStatus = "Transaction Cancelled!";
                    } else if ("Failure".equals(status)) {
                        transStatus = "Transaction Declined!";
                    } else {
                        transStatus = "Status Not Known!";
                    }
                    Intent intent = new Intent();
                    intent.putExtra("transStatus", transStatus);
                    intent.putExtra("tracking_id", ServiceUtility.chkNull(uri.getQueryParameter("tracking_id")).toString());
                    // The result is RESULT_OK for every status, so the caller must read
                    // transStatus to tell success from failure.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        try {
            // The form carries the same encoded extras, and only enc_val carries the amount and
            // currency.
            String params = "access_code=" + extra("access_code")
                    + "&merchant_id=" + extra("merchant_id")
                    + "&order_id=" + extra("order_id")
                    + "&redirect_url=" + extra("redirect_url")
                    + "&cancel_url=" + extra("cancel_url")
                    + "&billing_name=" + extra("billing_name")
                    + "&billing_tel=" + extra("billing_tel")
                    + "&billing_email=" + extra("billing_email")
                    + "&delivery_country=" + extra("delivery_country")
                    + "&enc_val=" + URLEncoder.encode(encVal, "UTF-8");
            // postUrl sends these bytes as the body of a POST to the gateway URL.
            webView.postUrl(ConstantData.payment_gateway_url, params.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Without the form, the screen finishes with no result, just as when the key is
            // missing.
            finish();
        }
    }
}
