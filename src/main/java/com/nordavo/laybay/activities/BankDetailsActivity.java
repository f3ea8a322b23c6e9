/*
 * Collects a bank name, account number and IFSC code and saves them to the server for the stored
 * user id. The save button checks each field in turn, and only when all three are filled does
 * update_bank_details post them. A reply whose first "response" element has success true shows a
 * confirmation dialog whose OK leaves the screen.
 */
package com.nordavo.laybay.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankDetailsActivity extends AppCompatActivity {
    EditText et_bank_name, et_account_no, et_ifsc;
    ImageView im_back;
    Button btn_save_details;
    private TextView mainTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);
        mainTitle = (TextView) findViewById(R.id.mainTitle);
        mainTitle.setText("Checkout Bank Details");
        et_bank_name = (EditText) findViewById(R.id.et_bank_name);
        et_account_no = (EditText) findViewById(R.id.et_account_no);
        et_ifsc = (EditText) findViewById(R.id.et_ifsc);
        im_back = (ImageView) findViewById(R.id.back);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_save_details = (Button) findViewById(R.id.btn_save_details);
        btn_save_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first empty field gets the error and focus; later fields are checked
                // once it is filled. Text of spaces alone is not empty and passes.
                if (et_bank_name.getText().toString().isEmpty()) {
                    et_bank_name.setError("Field Can't be blank");
                    et_bank_name.requestFocus();
                } else if (et_account_no.getText().toString().isEmpty()) {
                    et_account_no.setError("Field Can't be blank");
                    et_account_no.requestFocus();
                } else if (et_ifsc.getText().toString().isEmpty()) {
                    et_ifsc.setError("Field Can't be blank");
                    et_ifsc.requestFocus();
                } else {
                    update_bank_details();
                }
            }
        });
    }

    public void update_bank_details() {
        // Progress shows before the network check, so the offline branch, both reply branches and
        // onFailure each dismiss it.
        CommonUtils.showProgress(BankDetailsActivity.this, "");
        if (!CommonUtils.isNetworkConnected(BankDetailsActivity.this)) {
            CommonUtils.dismissProgress();
            CommonUtils.showSnackbarAlert(btn_save_details, "Network Issue");
        } else {
            Call<ResponseBody> call = ApiClient.getApiClient().create(ApiSevice.class).update_bank_details(App.getAppPreference().GetString("User_id"),
                    et_bank_name.getText().toString(), et_account_no.getText().toString(), et_ifsc.getText().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-2xx reply shows "Not Working"; a 2xx reply with success false shows
                    // nothing.
                    if (response.isSuccessful()) {
                        CommonUtils.dismissProgress();
                        try {
                            String Strpojo = response.body().string();
                            JSONObject jobj = new JSONObject(Strpojo);
                            // Only the first element of the "response" array is read; a parse
                            // error is printed and the screen stays as it is.
                            JSONArray jarr = jobj.getJSONArray("response");
                            JSONObject jsonObject = jarr.getJSONObject(0);
                            if (jsonObject.getBoolean("success")) {
                                OpenDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommonUtils.dismissProgress();
                        Toast.makeText(getApplicationContext(), "Not Working", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    // Only a failure whose message is exactly "connect timed out" is reported; any
                    // other failure just hides the progress.
                    if ("connect timed out".equals(t.getMessage())) {
                        CommonUtils.showSnackbarAlert(btn_save_details, "Network Issue");
                    }
                }
            });
        }

    }

    /**
     * Inflates the shared my_dialog layout with a saved message, and its OK button is the only way
     * out of the dialog.
     */
    private void OpenDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        final Button ok = dialogView.findViewById(R.id.buttonOk);
        TextView textView = (TextView) dialogView.findViewById(R.id.textData);
        textView.setText("Details Saved Successfully");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back from this screen first, then closes the dialog.
                onBackPressed();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
