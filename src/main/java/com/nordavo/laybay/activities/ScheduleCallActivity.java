/*
 * Lets the user pick a call subject from a spinner and ask for a call to be scheduled. `onCreate`
 * binds the views before `SetUps` attaches the continue listener, because that listener reads both
 * the spinner and `rv_continue`. A completed ripple on continue checks that a real subject is
 * chosen, then `subject` sends the stored user id and number through
 * `AssistantViewModel.scheduleCall` and observes the reply map. A reply marked successful opens a
 * dialog leading to `MainActivity`; any other reply opens a dialog leading to the assistance
 * history screen.
 */
package com.nordavo.laybay.activities;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.nordavo.laybay.MyViewModel.AssistantViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;
import com.nordavo.laybay.util.TryRippleView;

import java.util.ArrayList;
import java.util.Map;

public class ScheduleCallActivity extends AppCompatActivity {


    private TextView mainTitle;
    private AssistantViewModel viewModel;
    private TryRippleView rv_continue;
    private Spinner sp_vehicleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_call);
        // Scoped to this activity through `ViewModelProviders`, so the same view model is returned
        // after a configuration change.
        viewModel = ViewModelProviders.of(this).get(AssistantViewModel.class);
        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("FasTag Assistant");
        initView();
        SetUps();


        findViewById(R.id.back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    private void initView() {

        sp_vehicleType = findViewById(R.id.sp_vehicleType);
        rv_continue = findViewById(R.id.rv_continue);

    }

    private void SetUps() {



        // Fires only after the ripple animation ends, so the check and the request run once the
        // touch feedback has finished.
        rv_continue.setOnRippleCompleteListener(new TryRippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(TryRippleView rippleView) {

                // The first spinner entry is the prompt, not a real subject
                if (sp_vehicleType.getSelectedItemPosition() == 0) {
                    CommonUtils.showSnackbarAlert(rv_continue, "Select Subject First");
                }

                else {
                    subject(sp_vehicleType.getSelectedItem().toString());
                }


            }
        });
    }

    private void subject(String string) {
        // Observed with this activity as lifecycle owner, so the callback stops once it is
        // destroyed. Each tap on continue starts a new request and registers a new observer.
        viewModel.scheduleCall(this, App.getAppPreference().GetString("User_id"), App.getAppPreference().GetString("number"), string, "1").observe(this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                // Expects the "response" key to hold a list whose first element carries "success".
                // A missing key, an empty list or no "success" shows the failure dialog.
                ArrayList arrayList = (ArrayList) map.get("response");
                // `String.valueOf` lets a Boolean `true` or the string "true" both pass. For
                // example, a response of [{success: true}] becomes "true" and opens the success
                // dialog, while a null value becomes "null" and opens the other one.
                LinkedTreeMap linkedTreeMap = arrayList == null || arrayList.isEmpty() ? null : (LinkedTreeMap) arrayList.get(0);

                if (linkedTreeMap != null && String.valueOf(linkedTreeMap.get("success")).equalsIgnoreCase("true")) {

                    OpenDialog();

                } else {

                    OpenDialog1();
                }


            }
        });

    }

    /**
     * Not cancelable, so the OK button is the only way out. It opens
     * `Tag_assiatance_HistoryActivity` and finishes this screen, so Back does not return here.
     */
    private void OpenDialog1() {

        ViewGroup viewGroup=findViewById(android.R.id.content);
        View dialogView= LayoutInflater.from(this).inflate(R.layout.no_data_found_popup,viewGroup,false);
        Button button=dialogView.findViewById(R.id.buttonOk);
        TextView popupText=dialogView.findViewById(R.id.titleMsg);
        popupText.setText("Ticket Detail");
        TextView textData=dialogView.findViewById(R.id.textData);
        textData.setText("Request received.\nOpen profile and check Support status.");

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final AlertDialog alertDialog=builder.create();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ScheduleCallActivity.this, Tag_assiatance_HistoryActivity.class);
                startActivity(i);
                finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Not cancelable either. OK starts `MainActivity` and calls `finishAffinity`, which finishes
     * this activity and those below it in the task with the same affinity, leaving the new main
     * screen as the way back.
     */
    private void OpenDialog() {

        ViewGroup viewGroup=findViewById(android.R.id.content);
        View dialogView= LayoutInflater.from(this).inflate(R.layout.my_dialog,viewGroup,false);
        Button button=dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final AlertDialog alertDialog=builder.create();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ScheduleCallActivity.this, MainActivity.class);
                startActivity(i);
                finishAffinity();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
