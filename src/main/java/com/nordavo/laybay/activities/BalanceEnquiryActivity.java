/*
 * Shows the signed-in user's name and number from preferences and, when add_clickhere is tapped,
 * places a phone call once the call permission is granted. checkpermission either asks for
 * CALL_PHONE under request code 1001 or starts the call. onRequestPermissionsResult runs
 * checkpermission again when every entry is granted. It sends the user to app settings when the
 * request can no longer be shown, and shows a toast otherwise.
 */
package com.nordavo.laybay.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavo.laybay.R;
import com.nordavo.laybay.util.App;

public class BalanceEnquiryActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView txt_name, txt_number,maintitle;
    private ImageView back, add_clickhere;
    Context context = BalanceEnquiryActivity.this;
    private String number;
    int REQUEST_LOCATION = 1023;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_enquiry);
        maintitle = (TextView) findViewById(R.id.mainTitle);
        maintitle.setText("Balance Enquiry");
        // initViews must run before SetUps, which sets text and listeners on the views it finds.
        initViews();
        SetUps();
    }

    private void SetUps() {
        back.setOnClickListener(this);
        txt_name.setText(App.getAppPreference().GetString("name"));
        txt_number.setText(App.getAppPreference().GetString("number"));
        add_clickhere.setOnClickListener(this);
    }

    private void initViews() {
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_number = (TextView) findViewById(R.id.txt_number);
        back = (ImageView) findViewById(R.id.back);
        add_clickhere = (ImageView) findViewById(R.id.add_clickhere);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_clickhere:
                checkpermission();
                break;
            case R.id.back:
                onBackPressed();
                break;
        }

    }


   public void checkpermission() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //ask for permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1001);

        } else {
            //Call here
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            // ACTION_CALL dials at once without the dialer step, which is why CALL_PHONE must be
            // held first.
            callIntent.setData(Uri.parse("tel:" + "5550100123"));
            startActivity(callIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // c counts the granted entries so they can be compared with the total.
        int c = 0;
        if (requestCode == 1001) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        c++;
                    }
                }
            }
            // An empty result also passes, since 0 == 0: checkpermission then finds no permission
            // and asks again.
            if (c == grantResults.length) {
                checkpermission();
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permissions[0]))
            {
                // After a denial, shouldShowRequestPermissionRationale returning false means the
                // request will not be shown again, so only app settings can grant it.
                OpenSetting();
            } else
                {
                // Any other denial is shown as a toast; the next tap asks again.
                Toast.makeText(this, "Permission Not granted", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * The dialog cannot be cancelled and its only button opens this app's details page in
     * settings; request code 1 is not handled on this screen.
     */
    private void OpenSetting() {
        AlertDialog.Builder alertDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The Material alert theme is used only on Lollipop and later, where it exists.
            alertDialog = new AlertDialog.Builder(BalanceEnquiryActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            alertDialog = new AlertDialog.Builder(BalanceEnquiryActivity.this);
        }

        alertDialog.setTitle("Mandatory Permissions")
                .setMessage("Manually allow permissions in App settings")
                .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 1);
                    }
                })

                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

}
