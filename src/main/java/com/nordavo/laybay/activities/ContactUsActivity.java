/*
 * onCreate sets the title and the number text and wires two clicks. The call button hands a tel:
 * URI to the dialer, and back uses the system back behaviour.
 */
package com.nordavo.laybay.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavo.laybay.R;

/**
 * Shows the support desk number and opens the dialer with it. ACTION_DIAL needs no CALL_PHONE
 * permission; the user places the call.
 */
public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back;
    private TextView mainTitle, txt_number;
    private Button btn_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("Contact Us");
        back = findViewById(R.id.back);
        txt_number = findViewById(R.id.txt_number);
        btn_call = findViewById(R.id.btn_call);
        // The shown number is fixed text, separate from the string dialed in onClick, so the two
        // must be changed together.
        txt_number.setText("+91 9000000000");
        back.setOnClickListener(this);
        btn_call.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_call:
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                // The tel: scheme makes the dialer open with the number filled in; the displayed
                // text is not read here.
                dialIntent.setData(Uri.parse("tel:" + "9000000000"));
                startActivity(dialIntent);
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }
}
