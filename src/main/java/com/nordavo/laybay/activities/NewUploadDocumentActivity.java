/*
 * Lists the user's vehicles so a document can be picked for upload, and gates that list behind
 * camera and storage permissions. Each onResume calls permissions(). When camera, read-storage and
 * write-storage are all granted it loads the list; otherwise it requests all three with code 1001.
 * The permission result asks again, or sends the user to app settings when none of the three may
 * show a rationale any more. getList observes vehicle data for the stored User_id. On success it
 * binds an adapter whose callbacks record the chosen vehicle in the App singleton and open an
 * upload screen with a "Type" extra. On failure it shows a no-data dialog that leaves the screen.
 */
package com.nordavo.laybay.activities;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavo.laybay.Adapters.NewUpdateDocumentAdapter;
import com.nordavo.laybay.MyViewModel.RechargeViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.GetRechargeVehicleModel;
import com.nordavo.laybay.util.App;

public class NewUploadDocumentActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private NewUploadDocumentActivity activity;
    private TextView title;
    private ImageView back;
    Context context = this;
    int REQUEST_LOCATION = 1023;

    private RechargeViewModel viewModel;
    /**
     * Replaced with a new adapter each time the observed data emits a successful model.
     */
    private NewUpdateDocumentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_upload_document);
        viewModel = ViewModelProviders.of(this).get(RechargeViewModel.class);
        activity = this;
        initView();
        SetUps();
    }

    private void permissions() {
        // One missing permission is enough to request all three together under code 1001. That is
        // the code onRequestPermissionsResult checks.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        ) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1001);
        } else {
            getList();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1001) {
            // Counts the granted entries. The count is compared with the array length to see if
            // every permission was allowed.
            int i = 0;
            if (grantResults.length > 0) {
                for (int j = 0; j < grantResults.length; j++) {
                    if (grantResults[j] == PackageManager.PERMISSION_GRANTED)
                        i++;
                }
            }
            // An empty result array also passes, since 0 equals 0. permissions() then re-checks
            // the real state, loading the list or asking again.
            if (i == grantResults.length) {
                permissions();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !shouldShowRequestPermissionRationale(permissions[0])
                    && !shouldShowRequestPermissionRationale(permissions[1])
                    && !shouldShowRequestPermissionRationale(permissions[2])) {
                // Permissions permanently denied: only the app settings can grant them now
                OpenSetting();
            } else {
                // Denied but still able to show a rationale: the toast is shown and the request is
                // made again at once. This repeats until the user grants all or blocks all.
                Toast.makeText(this, "Permission Not granted", Toast.LENGTH_SHORT).show();
                permissions();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so its only button opens this app's details page in system
     * settings. Coming back resumes the activity, and onResume checks the permissions again.
     */
    private void OpenSetting() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(NewUploadDocumentActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(NewUploadDocumentActivity.this);
        }
        builder.setTitle("Mandatory Permissions")
                .setMessage("Manually allow permissions in App settings")
                .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    @Override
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

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        back = findViewById(R.id.back);
        title = findViewById(R.id.mainTitle);
        title.setText("Upload Document");
        back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking here, rather than only in onCreate, reloads the list each time the screen
        // returns, for example from an upload screen or from settings.
        permissions();
    }

    private void SetUps() {
        // The layout manager is set in onCreate, before any adapter arrives from getList.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void getList() {
        viewModel.getRechargeVehicleModelLiveData(this, App.getAppPreference().GetString("User_id")).observe(this, new Observer<GetRechargeVehicleModel>() {
            @Override
            public void onChanged(GetRechargeVehicleModel getRechargeVehicleModel) {
                // Assumes the response list has at least one element. Its first entry carries both
                // the success flag and the vehicle data.
                if (getRechargeVehicleModel.getResponse().get(0).getSuccess()) {
                    adapter = new NewUpdateDocumentAdapter(NewUploadDocumentActivity.this, getRechargeVehicleModel.getResponse().get(0).getData(), new NewUpdateDocumentAdapter.SelectOption() {
                        @Override
                        public void SelectRC(int position) {
                            // The vehicle's reId is stored twice, as update vehicle id and as
                            // number update id, along with its vehicle number. RC_Upload is then
                            // opened with Type "1".
                            App.getSinltonPojo().setUpdateVehicleID(getRechargeVehicleModel.getResponse().get(0).getData().get(position).getReId());
                            App.getSinltonPojo().setVehicle_number(getRechargeVehicleModel.getResponse().get(0).getData().get(position).getReVehicleNo());
                            App.getSinltonPojo().setNumber_update_id(getRechargeVehicleModel.getResponse().get(0).getData().get(position).getReId());
                            Intent i = new Intent(activity, RC_Upload.class);
                            i.putExtra("Type", "1");
                            startActivity(i);
                        }

                        @Override
                        public void SelectDL(int position) {
                            // Records the same singleton values as SelectRC, then opens
                            // DluploadActivity with Type "2".
                            App.getSinltonPojo().setUpdateVehicleID(getRechargeVehicleModel.getResponse().get(0).getData().get(position).getReId());
                            App.getSinltonPojo().setVehicle_number(getRechargeVehicleModel.getResponse().get(0).getData().get(position).getReVehicleNo());
                            App.getSinltonPojo().setNumber_update_id(getRechargeVehicleModel.getResponse().get(0).getData().get(position).getReId());
                            Intent i = new Intent(activity, DluploadActivity.class);
                            i.putExtra("Type", "2");
                            startActivity(i);
                        }

                        @Override
                        public void SelectAadharFirst(int position) {
                            // The Aadhaar and PAN callbacks set nothing in the singleton. They all
                            // open AdharUploadActivity and differ only by Type: "1" first side,
                            // "2" second side, "3" PAN.
                            startActivity(new Intent(NewUploadDocumentActivity.this, AdharUploadActivity.class).putExtra("Type", "1"));
                        }

                        @Override
                        public void SelectAadharSecond(int position) {
                            startActivity(new Intent(NewUploadDocumentActivity.this, AdharUploadActivity.class).putExtra("Type", "2"));
                        }

                        @Override
                        public void SelectPAN(int position) {
                            startActivity(new Intent(NewUploadDocumentActivity.this, AdharUploadActivity.class).putExtra("Type", "3"));
                        }
                    });
                    recyclerView.setAdapter(adapter);
                } else {
                    // An unsuccessful response means there are no vehicles to list, so the no-data
                    // dialog is shown instead of an adapter.
                    OpenDialog();
                }
            }
        });
    }


    /**
     * Uses the framework android.app.AlertDialog, while OpenSetting uses the support-library
     * AlertDialog.
     */
    private void OpenDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.no_data_found_popup, viewGroup, false);
        Button buttonOK = (Button) dialogView.findViewById(R.id.buttonOk);
        TextView textData = (TextView) dialogView.findViewById(R.id.textData);
        TextView titleMsg = (TextView) dialogView.findViewById(R.id.titleMsg);
        titleMsg.setText("Sorry");
        textData.setText("You don't have Requested Vehicles");
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setView(dialogView);
        final android.app.AlertDialog alertDialog = builder.create();
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK closes this screen and the dialog together, so the user is not left on an
                // empty list.
                onBackPressed();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The back image is the only view registered with this listener.
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }
}
