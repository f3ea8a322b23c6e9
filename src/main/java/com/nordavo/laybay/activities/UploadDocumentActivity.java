/*
 * Menu screen for document uploads: each of five tiles opens an upload flow with extras that tell
 * the next screen which document to handle. The registration and licence tiles open
 * TemporaryVehicleListActivity with a "Mode" and a "Type". The other three open
 * AdharUploadActivity with only a "Type".
 */
package com.nordavo.laybay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavo.laybay.R;

public class UploadDocumentActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mainTitle;
    private ImageView back;
    private LinearLayout rc_first, dl_first, ll_dl_aadhar, ll_dl_aadhar_back, ll_pancard;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_document);
        initView();
        SetUps();
    }

    private void initView() {
        mainTitle = findViewById(R.id.mainTitle);
        back = findViewById(R.id.back);
        rc_first = findViewById(R.id.rc_first);
        dl_first = findViewById(R.id.dl_first);
        ll_dl_aadhar = findViewById(R.id.ll_dl_aadhar);
        ll_dl_aadhar_back = findViewById(R.id.ll_dl_aadhar_back);
        ll_pancard = findViewById(R.id.ll_pancard);
    }

    private void SetUps() {
        // The title is set here, after initView has looked up mainTitle.
        mainTitle.setText("Upload Document");
        back.setOnClickListener(this);
        rc_first.setOnClickListener(this);
        dl_first.setOnClickListener(this);
        ll_dl_aadhar.setOnClickListener(this);
        ll_dl_aadhar_back.setOnClickListener(this);
        ll_pancard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.rc_first:
                // RC sends Mode "RC" with Type "1", and DL below sends "DL" with "2". These Type
                // strings overlap with the AdharUploadActivity ones, but they go to a different
                // activity.
                Intent vbhiintent = new Intent(UploadDocumentActivity.this,TemporaryVehicleListActivity.class);
                vbhiintent.putExtra("Mode","RC");
                vbhiintent.putExtra("Type","1");
                startActivity(vbhiintent);
                break;
            case R.id.dl_first:
                Intent dlintent =  new Intent(UploadDocumentActivity.this,TemporaryVehicleListActivity.class);
                dlintent.putExtra("Mode","DL");
                dlintent.putExtra("Type","2");
                startActivity(dlintent);
                break;
            case R.id.ll_dl_aadhar:
                // AdharUploadActivity tells its three tiles apart only by the Type string: "1"
                // here, "2" for ll_dl_aadhar_back and "3" for ll_pancard.
                Intent Adhar1intent =  new Intent(UploadDocumentActivity.this , AdharUploadActivity.class);
                Adhar1intent.putExtra("Type","1");
                startActivity(Adhar1intent);
                break;
            case R.id.ll_dl_aadhar_back:
                Intent Adhar2intent =  new Intent(UploadDocumentActivity.this , AdharUploadActivity.class);
                Adhar2intent.putExtra("Type","2");
                startActivity(Adhar2intent);
                break;
            case R.id.ll_pancard:
                Intent Adhar3intent =  new Intent(UploadDocumentActivity.this , AdharUploadActivity.class);
                Adhar3intent.putExtra("Type","3");
                startActivity(Adhar3intent);
                break;
        }
    }
}
