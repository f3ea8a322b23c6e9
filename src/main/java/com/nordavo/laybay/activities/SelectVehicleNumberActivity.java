/*
 * Collects a vehicle to add for the user, either a registered number typed in or a generated
 * temporary one, and sends it through RechargeViewModel. Two tappable rows act as checkboxes:
 * choosing one hides the other and reveals the type, make and model inputs, and temporary_number
 * records whether the temporary path is checked. When the continue ripple finishes, runcheck
 * validates the inputs in order and calls AddtoRecharge. Its observer shows either a success
 * dialog that leads back to MainActivity or an error dialog with the server's message. The amount
 * extra from the starting intent is forwarded with the request.
 */
package com.nordavo.laybay.activities;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.widgets.ProgressDialog;
import com.google.gson.internal.LinkedTreeMap;
import com.nordavo.laybay.MyViewModel.RechargeViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;
import com.nordavo.laybay.util.TryRippleView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class SelectVehicleNumberActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView im_back;
    Spinner sp_make;
    ProgressDialog pd;
    LinearLayout lay_type, lay_make, lay_model;
    LinearLayout ll_vehicle_rc, ll_temporary_number, ll_vehicle_number, ll_et_vehicle_no;
    CheckBox radio_temporary_number, radio_vehicle_rc_number;
    EditText et_vehicle_number, sp_model;
    /**
     * amountn holds the amount extra read in findids; AddtoRecharge reads the same extra again
     * from the intent rather than using this field.
     */
    String amountn, v_type;
    /**
     * True only while the temporary-number row is checked; runcheck uses it to choose which path
     * to validate.
     */
    boolean temporary_number = false;
    private RechargeViewModel viewModel;
    private TextView mainTitle;

    TryRippleView btn_continue;
    Spinner sp_type;
    TextView tx_page_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_vehicle_number);

        // The view model is scoped to this activity and obtained before findids wires the
        // listeners, so it exists by the time the continue ripple can fire.
        viewModel = ViewModelProviders.of(this).get(RechargeViewModel.class);
        findids();
        Setups();
    }

    private void findids() {

        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("Add vehicle");
        im_back = (ImageView) findViewById(R.id.back);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        lay_type = findViewById(R.id.lay_type);
        sp_type = (Spinner) findViewById(R.id.sp_type);
        lay_make = (LinearLayout) findViewById(R.id.lay_make);
        sp_make = (Spinner) findViewById(R.id.sp_make);
        sp_model = (EditText) findViewById(R.id.sp_model);
        lay_model = (LinearLayout) findViewById(R.id.lay_model);
        ll_vehicle_number = (LinearLayout) findViewById(R.id.ll_vehicle_number);
        ll_temporary_number = (LinearLayout) findViewById(R.id.ll_temporary_number);
        ll_et_vehicle_no = (LinearLayout) findViewById(R.id.ll_et_vehicle_no);
        radio_temporary_number = (CheckBox) findViewById(R.id.radio_temporary_number);
        radio_vehicle_rc_number = (CheckBox) findViewById(R.id.radio_vehicle_rc_number);
        et_vehicle_number = (EditText) findViewById(R.id.et_vehicle_number);
        // getExtras() is dereferenced directly, so this screen expects to be started with an
        // intent that carries extras, including amount.
        amountn = getIntent().getExtras().getString("amount");
        // Caps input at 10 characters, matching the upper bound that runcheck accepts.
        et_vehicle_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        et_vehicle_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (!str.equals(str.toUpperCase())) {
                    String upperString = str.toUpperCase();
                    et_vehicle_number.setText(upperString);
                    et_vehicle_number.setSelection(upperString.length());
                }

            }
        });


        // Toggles the temporary path. Checking it hides the registered-number row and shows type,
        // make and model; unchecking reverses that and clears temporary_number.
        ll_temporary_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radio_temporary_number.isChecked()) {
                    radio_temporary_number.setChecked(false);
                    temporary_number = false;
                    ll_vehicle_number.setVisibility(View.VISIBLE);
                    sp_type.setVisibility(View.GONE);
                    lay_type.setVisibility(View.GONE);
                    sp_model.setVisibility(View.GONE);
                    lay_model.setVisibility(View.GONE);
                    sp_make.setVisibility(View.GONE);
                    lay_make.setVisibility(View.GONE);
                } else {
                    radio_temporary_number.setChecked(true);
                    temporary_number = true;
                    ll_vehicle_number.setVisibility(View.GONE);
                    sp_type.setVisibility(View.VISIBLE);
                    lay_type.setVisibility(View.VISIBLE);
                    sp_model.setVisibility(View.VISIBLE);
                    lay_model.setVisibility(View.VISIBLE);
                    sp_make.setVisibility(View.VISIBLE);
                    lay_make.setVisibility(View.VISIBLE);
                }


            }
        });

        btn_continue = (TryRippleView) findViewById(R.id.btn_continue);

        // Toggles the registered-number path. When checked, the number field and type, make and
        // model show and the temporary row hides; unchecking hides them and brings the temporary
        // row back. This listener leaves temporary_number untouched.
        ll_vehicle_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radio_vehicle_rc_number.isChecked()) {
                    sp_type.setVisibility(View.GONE);
                    lay_type.setVisibility(View.GONE);
                    radio_vehicle_rc_number.setChecked(false);
                    ll_temporary_number.setVisibility(View.VISIBLE);
                    ll_et_vehicle_no.setVisibility(View.GONE);
                    sp_model.setVisibility(View.GONE);
                    lay_model.setVisibility(View.GONE);
                    sp_make.setVisibility(View.GONE);
                    lay_make.setVisibility(View.GONE);
                } else {
                    radio_vehicle_rc_number.setChecked(true);
                    ll_temporary_number.setVisibility(View.GONE);
                    ll_et_vehicle_no.setVisibility(View.VISIBLE);
                    sp_type.setVisibility(View.VISIBLE);
                    lay_type.setVisibility(View.VISIBLE);
                    sp_model.setVisibility(View.VISIBLE);
                    lay_model.setVisibility(View.VISIBLE);
                    sp_make.setVisibility(View.VISIBLE);
                    lay_make.setVisibility(View.VISIBLE);
                }
            }
        });

        btn_continue.setOnRippleCompleteListener(new TryRippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(TryRippleView rippleView) {
                runcheck();

            }
        });

    }

    private void Setups() {
    }


    /**
     * Checks vehicle type first. For a temporary vehicle it then checks make and model. For a
     * registered one it checks that the number is present, that its trimmed length is 6 to 10, and
     * then make and model. The first failing check shows its message and stops. Position 0 of each
     * spinner counts as no selection.
     */
    private void runcheck() {

        if (sp_type.getSelectedItemPosition() == 0) {
            Toast.makeText(getApplicationContext(), "Select Vehicle Type", Toast.LENGTH_LONG).show();
        } else if (temporary_number) {
            if (sp_make.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Select make", Toast.LENGTH_SHORT).show();
            } else if (sp_model.getText().toString().isEmpty()) {
                Toast.makeText(this, "enter model", Toast.LENGTH_SHORT).show();
            } else {
                // nextInt(900) yields 0 to 899, so rnd lies in 10000 to 10899 and the number reads
                // like TEMP10457.
                int rnd = new Random().nextInt(900) + 10000;
                String randomNumber = "TEMP" + rnd;
                // The type label Temporary or Permanent is passed along with the spinner's
                // selected item text as the vehicle type.
                AddtoRecharge(randomNumber, "Temporary", sp_type.getSelectedItem().toString());
            }
        } else {
            String vnumber = et_vehicle_number.getText().toString().trim();
            if (vnumber.isEmpty()) {
                CommonUtils.showSnackbarAlert(et_vehicle_number, "enter vehicle number");
            } else if (vnumber.length() < 6 || vnumber.length() > 10) {
                CommonUtils.showSnackbarAlert(et_vehicle_number, "enter valid vehicle number");
            } else {
                if (sp_make.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "Select make", Toast.LENGTH_SHORT).show();
                } else if (sp_model.getText().toString().isEmpty()) {
                    Toast.makeText(this, "enter model", Toast.LENGTH_SHORT).show();
                } else {
                    // The trimmed text is sent, as the length check above used it.
                    AddtoRecharge(vnumber, "Permanent", sp_type.getSelectedItem().toString());

                }

            }
        }

    }

    /**
     * Sends the user id stored under User_id, the amount extra, the number, the vehicle type and
     * the type label; AddNewVehicle takes vehicle_type before type. The LiveData is observed with
     * this activity as owner, so the callback runs only while the activity is started and is
     * dropped when it is destroyed.
     */
    private void AddtoRecharge(String vnumber, String type, String vehicle_type) {
        String user_id = App.getAppPreference().GetString("User_id");
        String amount = getIntent().getStringExtra("amount");

        viewModel.AddNewVehicle(this, user_id, amount, vnumber, vehicle_type, type).observe(this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {

                // The reply map holds a response list whose first entry carries success and, on
                // failure, message; LinkedTreeMap is the map type Gson builds for untyped JSON
                // objects. Using toString with equalsIgnoreCase accepts success as either a
                // boolean true or the text "true".
                ArrayList<LinkedTreeMap> response = (ArrayList<LinkedTreeMap>) map.get("response");
                Object success = response.get(0).get("success");
                String s = success.toString();

                if (s.equalsIgnoreCase("true")) {
                    OpenDialog1();
                } else {
                    OpenDialog(response.get(0).get("message").toString());
                }


            }
        });

    }

    private void OpenDialog1() {

        // The content view is passed only so the inflated layout gets proper layout params;
        // attachToRoot is false because the dialog shows the view, not the activity.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        TextView txtData = dialogView.findViewById(R.id.textData);
        TextView txtTitle = dialogView.findViewById(R.id.titleMsg);
        txtTitle.setText("Success");
        txtData.setText("Vehicle Add Successfully");
        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        //finally creating the alert dialog and displaying it
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK opens MainActivity, and finishAffinity clears this form and the screens
                // beneath it in the task, so back does not return to the form.
                Intent intent = new Intent(SelectVehicleNumberActivity.this, MainActivity.class);
                startActivity(intent);
                finishAffinity();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Same dialog pattern as OpenDialog1 but with the error layout and the server message; OK only
     * dismisses, leaving the form filled in for another try.
     */
    private void OpenDialog(String msg) {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.no_data_found_popup, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        TextView txtData = dialogView.findViewById(R.id.textData);
        TextView txtTitle = dialogView.findViewById(R.id.titleMsg);
        txtTitle.setText("Sorry");
        txtData.setText(msg);
        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        //finally creating the alert dialog and displaying it
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
