/*
 * Gates entry to MainActivity on four runtime permissions: phone calls, camera, and external
 * storage read and write. Tapping the ripple button calls permissions(). It opens MainActivity
 * when all four are granted, and otherwise requests all four with code 1001.
 * onRequestPermissionsResult loops back into permissions() on a full grant, shows a toast and asks
 * again on a partial denial, or sends the user to the app settings when the system will no longer
 * show the prompt.
 */
package com.nordavo.laybay.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.nordavo.laybay.R;
import com.nordavo.laybay.util.TryRippleView;

public class PermissionActivity extends AppCompatActivity {

    TryRippleView rv_allow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);


        rv_allow=findViewById(R.id.rv_allow);

        // The check starts only after the ripple animation completes, not on the raw touch.
        rv_allow.setOnRippleCompleteListener(new TryRippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(TryRippleView rippleView) {
                permissions();
            }
        });
    }

    private void permissions() {
        // All four permissions must be granted. If any single one is missing, all four are
        // requested again, including those already granted.
        if (ActivityCompat.checkSelfPermission(PermissionActivity.this,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(PermissionActivity.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(PermissionActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(PermissionActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // NEW_TASK with CLEAR_TOP, followed by finishAffinity, leaves no permission screen
            // behind MainActivity for back to return to.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finishAffinity();

        }
        else
        {
            // Permissions to Request
            ActivityCompat.requestPermissions(PermissionActivity.this,
                    new String[]{

                            Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE

                    }, 1001);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1001:
                // Count tallies the granted entries. For example, 3 of 4 granted gives Count 3,
                // which is not 4, so the denial branch runs. An empty grantResults, as from an
                // interrupted request, gives 0 == 0, so permissions() runs again and re-checks the
                // real state.
                int Count = 0;
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Count++;
                        }
                    }
                }
                if (Count == grantResults.length) {

                    // On a full grant this re-enters permissions(), which re-checks and opens
                    // MainActivity, keeping navigation in one place.
                    permissions();
                } else {

                    // shouldShowRequestPermissionRationale returns false once a denied permission
                    // is marked "don't ask again". Here only the first three entries are
                    // consulted, which in request order are call phone, camera and read storage.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&

                            (!shouldShowRequestPermissionRationale(permissions[0])) &&
                            (!shouldShowRequestPermissionRationale(permissions[1])) &&
                            (!shouldShowRequestPermissionRationale(permissions[2]))
                            )
                    {

                        OpenSetting();

                    } else {


                        Toast.makeText(PermissionActivity.this, "Permission Not granted", Toast.LENGTH_SHORT).show();

                        // The request is repeated straight away, so the user stays in the prompt
                        // loop until all are granted or the settings route is taken.
                        permissions();
                    }
                }
                break;
        }
    }

    private void OpenSetting() {

        AlertDialog.Builder builder;
        // The Material alert theme exists from API 21; older devices fall back to the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(PermissionActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(PermissionActivity.this);
        }
        // The dialog is not cancelable and has only a Proceed button, so the only way out is the
        // settings screen.
        builder.setTitle("Mandatory Permissions")
                .setMessage("Manually allow permissions in App settings")
                .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package" URI naming this app makes the settings intent open this
                        // app's own details page.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        // On return from settings the user lands back here, and tapping the button
                        // again re-runs the permission check.
                        startActivityForResult(intent,1);

                    }
                })
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }


}
