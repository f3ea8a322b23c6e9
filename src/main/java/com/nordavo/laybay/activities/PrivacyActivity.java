/*
 * Shows a privacy policy web page in a WebView under a titled header whose back icon closes the
 * screen. While pages load, a progress dialog covers the view. onCreate wires the header and then
 * calls initView, which shows the dialog before starting the first load. The nested client shows
 * the dialog again for each link it takes over and hides it when a page finishes. onDestroy
 * dismisses it in case the screen closes mid-load.
 */
package com.nordavo.laybay.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavo.laybay.R;

public class PrivacyActivity extends AppCompatActivity {
    private WebView webView;
    /**
     * One dialog shared by initView, the web client and onDestroy; it is created in initView,
     * which onCreate runs before any page callback or onDestroy can reach it.
     */
    ProgressDialog pd;
    private ImageView back;
    private TextView mainTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        back = findViewById(R.id.back);
        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("Privacy and Policy");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        initView();
    }

    @Override
    protected void onDestroy() {
        // A page left before it finished loading still shows the dialog.
        pd.dismiss();
        super.onDestroy();
    }

    private void initView() {
        webView = findViewById(R.id.webView);
        pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.show();
        // The client is attached before loadUrl, so link taps on the first page are already routed
        // through it instead of leaving the WebView.
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl("http://www.app-vendor.example/privacy2.php");
    }
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the url here and returning true keeps each followed link inside this view
            // and lets the dialog be shown again for the new page.
            view.loadUrl(url);
            if (!pd.isShowing()) {
                pd.show();
            }
            return true;
        }

        /**
         * Runs for every finished page; the isShowing check makes a second finish, or one after
         * the screen has already hidden the dialog, harmless.
         */
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }
}
