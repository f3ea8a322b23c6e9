/*
 * Checks three inputs in a fixed order and posts them, with the stored user id, to the wallet
 * verification endpoint. validate trims both text fields, upper-cases the PAN, and stops at the
 * first missing input with a snackbar. verify then makes the network call and reads the first
 * element of the "response" array. A server refusal shows its message as a toast and leaves the
 * form as it was.
 */
package com.nordavo.laybay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wallet activation: the user gives an id card type and number and a PAN number. On success the
 * wallet screen opens in place of this one.
 */
public class WalletPageActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back;
    private TextView mainTitle;
    private Spinner sp_id_card;
    private EditText et_id_number, et_pan_number;
    private Button btn_activate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_page);
        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("Activate Wallet");
        back = findViewById(R.id.back);
        sp_id_card = findViewById(R.id.sp_id_card);
        et_id_number = findViewById(R.id.et_id_number);
        et_pan_number = findViewById(R.id.et_pan_number);
        btn_activate = findViewById(R.id.btn_activate);
        back.setOnClickListener(this);
        btn_activate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activate:
                validate();
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    private void validate() {
        String id_number = et_id_number.getText().toString().trim();
        // Trimmed and then upper-cased, so " abc " is sent as "ABC".
        String pan_number = et_pan_number.getText().toString().trim().toUpperCase();

        // Entry 0 of the spinner is the prompt, not an id card type.
        if (sp_id_card.getSelectedItemPosition() == 0) {
            CommonUtils.showSnackbarAlert(btn_activate, "Select ID Card");
        } else if (TextUtils.isEmpty(id_number)) {
            CommonUtils.showSnackbarAlert(btn_activate, "Enter ID Number");
        } else if (TextUtils.isEmpty(pan_number)) {
            CommonUtils.showSnackbarAlert(btn_activate, "Enter PAN Number");
        } else {
            // The spinner's displayed text is sent as the card type, not its position.
            verify(sp_id_card.getSelectedItem().toString(), id_number, pan_number);
        }
    }

    private void verify(String id_card, String id_number, String pan_number) {
        // Shown before the connectivity check; each branch below dismisses it.
        CommonUtils.showProgress(this, "");
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.dismissProgress();
            CommonUtils.showSnackbarAlert(btn_activate, "Network Issue");
        } else {
            ApiSevice request = ApiClient.getApiClient().create(ApiSevice.class);
            // The argument order differs from verify's parameters: card type first, then the PAN,
            // then the id number.
            Call<ResponseBody> call = request.wallet_verification(App.getAppPreference().GetString("User_id"), id_card, pan_number, id_number);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    CommonUtils.dismissProgress();
                    // A non-2xx status shows nothing beyond dismissing the progress.
                    if (response.isSuccessful()) {
                        try {
                            // Expected shape: {"response":[{"success":..,"message":..}]}.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            JSONObject obj = jsonObject.getJSONArray("response").getJSONObject(0);
                            if (obj.getBoolean("success")) {
                                startActivity(new Intent(WalletPageActivity.this, WalletActivity.class));
                                // finish removes this form from the back stack, so Back from the
                                // wallet screen does not return to it.
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), obj.optString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Malformed JSON is only logged, and the user gets no message.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    // Only an exact "connect timed out" message produces a snackbar; any other
                    // failure is silent.
                    if ("connect timed out".equals(t.getMessage())) {
                        CommonUtils.showSnackbarAlert(btn_activate, "Network Issue");
                    }
                }
            });
        }
    }
}
