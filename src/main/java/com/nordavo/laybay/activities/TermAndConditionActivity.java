/*
 * Shows the terms and conditions page in a WebView under the standard title bar. initView opens a
 * "Loading..." ProgressDialog and starts loading; MyWebViewClient keeps link navigation inside the
 * WebView, re-showing the dialog for each new page and hiding it when a page finishes. onDestroy
 * closes the dialog.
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

public class TermAndConditionActivity extends AppCompatActivity {
    private ImageView back;
    private TextView mainTitle;
    private WebView webView;
    /**
     * Shared by the activity and MyWebViewClient; it is created in initView, which must run before
     * any callback or onDestroy touches it.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_and_condition);
        back = findViewById(R.id.back);
        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("Terms and Conditions");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // The client is set before loadUrl so that the first page's finish event hides the dialog
        // opened above.
        webView.setWebViewClient(new MyWebViewClient());

        webView.loadUrl("http://www.company.example/terms_conditions.php");
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            if (!pd.isShowing()) {
                pd.show();
            }
            // Returning true tells the WebView the app handled the link; the loadUrl call above
            // performs the navigation in this same view.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            // The isShowing check avoids dismissing a dialog that is already closed when several
            // finish events arrive.
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }
}
