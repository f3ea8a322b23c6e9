/*
 * Shows the launch screen, asks CheckVersionViewModel whether this build may run, and then routes
 * the user on. onCreate starts crash reporting, resets a stored flag and reads the installed
 * version code; onResume observes the check result. A successful check waits two seconds and opens
 * MainActivity or WelcomeActivity depending on a stored preference. A failed check shows a dialog
 * that cannot be cancelled and whose button opens the returned link.
 */
package com.nordavo.laybay.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.nordavo.laybay.MyViewModel.CheckVersionViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.CheckVersion;
import com.nordavo.laybay.util.App;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends AppCompatActivity {
    private Activity activity;
    /**
     * Filled from the package's versionCode in onCreate and only printed; it stays 0 if the lookup
     * throws.
     */
    int version;
    private CheckVersionViewModel checkVersionViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        Fabric.with(this, new Crashlytics());
        activity = SplashActivity.this;
        // Resets home_rc_upload to "0" each time this screen is created.
        App.getAppPreference().SaveString("home_rc_upload", "0");
        checkVersionViewModel = ViewModelProviders.of(this).get(CheckVersionViewModel.class);
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pinfo.versionCode;
            System.out.println("VersionCode : " + version);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs from onResume, so it repeats whenever the splash comes back to the
        // foreground, and the observer is bound to this activity's lifecycle. Only the first entry
        // of the response list is consulted.
        checkVersionViewModel.checkVersionLiveData(activity).observe(this, new Observer<CheckVersion>() {
            @Override
            public void onChanged(CheckVersion checkVersion) {
                if (checkVersion.getResponse().get(0).getSuccess()) {
                    gotoScreen();
                } else {
                    OpenWarningBox("0", checkVersion.getResponse().get(0).getMessage(),
                            checkVersion.getResponse().get(0).getLink());
                }
            }
        });
    }

    private void OpenWarningBox(final String status, String msg, final String link) {
        //before inflating the custom alert dialog layout, we will get the current activity viewgroup
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(SplashActivity.this).inflate(R.layout.update_version_layout, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        TextView txtData = dialogView.findViewById(R.id.textData);
        TextView txtTitle = dialogView.findViewById(R.id.titleMsg);
        txtTitle.setText("New Update Available");
        txtData.setText(msg);
        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // Not cancelable, so back or an outside tap cannot close it; the button is the only way
        // out, and it opens link with whatever app handles ACTION_VIEW.
        alertDialog.setCancelable(false);
        //finally creating the alert dialog and displaying it
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status.equalsIgnoreCase("1")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    alertDialog.dismiss();

                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }

    private void gotoScreen() {
        // The Handler is created on the main thread and posts there after 2000 ms. A stored Token
        // of "1" leads to MainActivity and any other value to WelcomeActivity. finish removes the
        // splash so back does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String response = App.getAppPreference().GetString("Token");
                if (response.equalsIgnoreCase("1")) {
                    Intent intent = new Intent(activity, MainActivity.class);

                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(activity, WelcomeActivity.class);

                    startActivity(intent);
                    finish();
                }
            }
        }, 2000);
    }
}
