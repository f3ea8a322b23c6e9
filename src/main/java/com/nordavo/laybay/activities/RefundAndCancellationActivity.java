/*
 * Shows the refund policy page in a WebView, with a progress dialog covering each page load. The
 * dialog is created and shown in initView before the first load, shown again whenever a link is
 * followed, and closed when a page finishes or the activity is destroyed.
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

public class RefundAndCancellationActivity extends AppCompatActivity {
    private WebView webView;
    private ImageView back;
    private TextView maintitle;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        back=findViewById(R.id.back);
        maintitle=findViewById(R.id.mainTitle);

        maintitle.setText("Refund policy");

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
        webView = (WebView) findViewById(R.id.webView);
        // pd is created here from onCreate, and onDestroy dismisses it directly, so it must exist
        // before the activity can be destroyed.
        pd =new ProgressDialog(RefundAndCancellationActivity.this);
        pd.setMessage("Loading...");
        pd.show();

        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl("http://www.shop.example/refund.php");
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links load in this same WebView, and returning true keeps the system from handling
            // them, so navigation stays in the app while the dialog reappears for the new page.
            view.loadUrl(url);
            if(!pd.isShowing()) {
                pd.show();
            }

            return true;
        }
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            if (pd.isShowing()) {
                pd.dismiss();

            }
        }
    }


}
