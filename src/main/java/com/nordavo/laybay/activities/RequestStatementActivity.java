/*
 * Collects a vehicle and a from/to date range and posts a statement request for them with the
 * stored user id. getVehicles fills two parallel lists, names for the spinner and ids for the
 * request, both starting with a placeholder. validate checks the three inputs in order, stops at
 * the first gap with a snackbar, and passes the id at the selected spinner position to
 * requestStatement. A server success shows a confirmation; a server refusal shows the server's
 * message as a toast.
 */
package com.nordavo.laybay.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requests a statement for one of the user's vehicles between two dates. Dates are sent as
 * dd-MM-yyyy.
 */
public class RequestStatementActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back;
    private TextView mainTitle, tv_from_date, tv_to_date;
    private Spinner sp_vehicle;
    private Button btn_submit;

    // Index-aligned with the spinner; index 0 is the placeholder.
    private ArrayList<String> vehicle_name = new ArrayList<>();
    /**
     * Ids sent to the server. With data rows [A, B], spinner position 2 picks B's re_id, because
     * the placeholder sits at 0 and A at 1.
     */
    private ArrayList<String> vehicle_id = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_statement);
        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("Request Statement");
        back = findViewById(R.id.back);
        sp_vehicle = findViewById(R.id.sp_vehicle);
        tv_from_date = findViewById(R.id.tv_from_date);
        tv_to_date = findViewById(R.id.tv_to_date);
        btn_submit = findViewById(R.id.btn_submit);
        back.setOnClickListener(this);
        tv_from_date.setOnClickListener(this);
        tv_to_date.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // The spinner shows only the placeholder until this load returns.
        getVehicles();
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four clickable views, told apart by view id.
        switch (v.getId()) {
            case R.id.tv_from_date:
                pickDate(tv_from_date);
                break;
            case R.id.tv_to_date:
                pickDate(tv_to_date);
                break;
            case R.id.btn_submit:
                validate();
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    private void pickDate(final TextView target) {
        // The picker opens on today's date.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // DatePicker months and Calendar months are both zero-based, so the value passes
                // through unchanged: day 5 with month index 2 formats as "05-03-" followed by the
                // year.
                picked.set(year, month, dayOfMonth);
                target.setText(new SimpleDateFormat("dd-MM-yyyy").format(picked.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void validate() {
        // "<= 0" rejects both the placeholder and -1, the position reported when nothing is
        // selected.
        if (sp_vehicle.getSelectedItemPosition() <= 0) {
            CommonUtils.showSnackbarAlert(btn_submit, "Select Vehicle");
        } else if (tv_from_date.getText().toString().isEmpty()) {
            CommonUtils.showSnackbarAlert(btn_submit, "Select From Date");
        } else if (tv_to_date.getText().toString().isEmpty()) {
            CommonUtils.showSnackbarAlert(btn_submit, "Select To Date");
        } else {
            // The position is at least 1 here, so the lookup never returns the placeholder's "0".
            requestStatement(vehicle_id.get(sp_vehicle.getSelectedItemPosition()));
        }
    }

    /**
     * Fills the vehicle spinner with the user's vehicles, after a "Select Vehicle" placeholder.
     */
    private void getVehicles() {
        // Both lists are cleared and refilled together so that their indices stay aligned.
        vehicle_name.clear();
        vehicle_id.clear();
        vehicle_name.add("Select Vehicle");
        vehicle_id.add("0");
        // Set before the request so the spinner still has the placeholder when offline or after a
        // failure.
        sp_vehicle.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, vehicle_name));

        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showSnackbarAlert(btn_submit, "Network Issue");
        } else {
            // No progress dialog is shown for this load.
            ApiClient.getApiClient().create(ApiSevice.class).getrechargelist(App.getAppPreference().GetString("User_id")).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // Only the first response element is read; an empty array throws into
                            // the catch and leaves just the placeholder.
                            JSONObject obj = jsonObject.getJSONArray("response").getJSONObject(0);
                            if (obj.getBoolean("success")) {
                                JSONArray data = obj.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    // Each row adds a name and an id at the same index; missing
                                    // fields become "".
                                    vehicle_name.add(data.getJSONObject(i).optString("re_vehicle_no"));
                                    vehicle_id.add(data.getJSONObject(i).optString("re_id"));
                                }
                            }
                            // Runs even when success is false, which still leaves only the
                            // placeholder.
                            sp_vehicle.setAdapter(new ArrayAdapter<String>(RequestStatementActivity.this, android.R.layout.simple_spinner_dropdown_item, vehicle_name));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Only an exact "connect timed out" message gets a snackbar.
                    if ("connect timed out".equals(t.getMessage())) {
                        CommonUtils.showSnackbarAlert(btn_submit, "Network Issue");
                    }
                }
            });
        }
    }

    private void requestStatement(String v_id) {
        // The progress goes up before the connectivity check, so the offline branch has to dismiss
        // it.
        CommonUtils.showProgress(this, "");
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.dismissProgress();
            CommonUtils.showSnackbarAlert(btn_submit, "Network Issue");
        } else {
            // Both dates are sent exactly as the text shown in the fields.
            ApiClient.getApiClient().create(ApiSevice.class).request_statment(App.getAppPreference().GetString("User_id"), v_id,
                    tv_from_date.getText().toString(), tv_to_date.getText().toString()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    CommonUtils.dismissProgress();
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            JSONObject obj = jsonObject.getJSONArray("response").getJSONObject(0);
                            if (obj.getBoolean("success")) {
                                OpenDialog();
                            } else {
                                // A refused request shows the server's message, or an empty toast
                                // when the response has no "message".
                                Toast.makeText(getApplicationContext(), obj.optString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Parse errors are only logged; the progress has already been
                            // dismissed.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    if ("connect timed out".equals(t.getMessage())) {
                        CommonUtils.showSnackbarAlert(btn_submit, "Network Issue");
                    }
                }
            });
        }
    }

    /**
     * Confirms the request. OK closes this screen.
     */
    private void OpenDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        TextView titleMsg = dialogView.findViewById(R.id.titleMsg);
        TextView textData = dialogView.findViewById(R.id.textData);
        titleMsg.setText("Success");
        textData.setText("Your Statement Request send Successfully");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed finishes this activity, and the dialog is then dismissed
                // explicitly.
                onBackPressed();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
