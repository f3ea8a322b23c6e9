/*
 * Screen for requesting a payout from the wallet. It shows the stored wallet amount, takes an
 * amount, checks it and posts it with the user id through Retrofit. The checkout button validates
 * the input and calls checkout_request, which shows a progress indicator, checks connectivity and
 * enqueues the call. The first "response" entry decides the outcome: on success an informational
 * dialog opens, whose OK button leaves the screen, and otherwise a toast shows the server's
 * message. Every path through checkout_request dismisses the progress indicator.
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

import java.math.BigInteger;

import retrofit2.Response;

public class Check_out_requestActivity extends AppCompatActivity {

    EditText et_amount;
    ImageView im_back;
    Button wallet_balance,btn_checkout;
    private TextView mainTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out_request);
        mainTitle=findViewById(R.id.mainTitle);
        mainTitle.setText("Money Back Requests");
        et_amount = findViewById(R.id.et_amount);
        im_back = findViewById(R.id.back);
        wallet_balance = findViewById(R.id.wallet_balance);
        btn_checkout = findViewById(R.id.btn_checkout);
        // The label shows the value stored under the preference key "wallet_amout" with a fixed
        // symbol prepended; nothing on this screen refreshes it.
        wallet_balance.setText("\u20b9"+App.getAppPreference().GetString("wallet_amout"));

        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });


        btn_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The blank check comes first, so the BigInteger below never parses an empty
                // string.
                if (et_amount.getText().toString().equals("")){
                    et_amount.setError("Can't be Blank");
                    et_amount.requestFocus();

                }else if(new BigInteger(et_amount.getText().toString()).remainder(BigInteger.valueOf(100)).signum() != 0){
                    et_amount.setError("enter multiple of 100");


                }else{

                    checkout_request();
                }
            }
        });


    }



    public void checkout_request(){

        // The progress indicator is shown before the connectivity check, so the offline branch has
        // to dismiss it itself.
        CommonUtils.showProgress(this,"");
        if (!CommonUtils.isNetworkConnected(Check_out_requestActivity.this)) {
            CommonUtils.dismissProgress();
            CommonUtils.showSnackbarAlert(btn_checkout, "Network Issue");
        } else {
            ApiSevice request = ApiClient.getApiClient().create(ApiSevice.class);
            // The amount is sent as the raw typed text, the same string that passed validation.
            retrofit2.Call<ResponseBody> call = request.checkout_request(App.getAppPreference().GetString("User_id"),et_amount.getText().toString());
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {

                        // The indicator is dismissed before parsing, so a parse failure below
                        // doesn't leave it on screen.
                        CommonUtils.dismissProgress();

                        try {

                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);

                            JSONArray jsonArray = jsonObject.getJSONArray("response");
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                            // org.json's getBoolean accepts a JSON boolean or the strings "true"
                            // and "false" in any case; any other value throws into the catch.
                            if (jsonObject1.getBoolean("success") == true) {

                                OpenDialog();

                            } else {

                                Toast.makeText(getApplicationContext(), jsonObject1.optString("message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        CommonUtils.dismissProgress();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    // Only a failure whose message is exactly "connect timed out" shows a
                    // snackbar; every other failure ends silently once progress is dismissed.
                    if ("connect timed out".equals(t.getMessage())) {
                        CommonUtils.showSnackbarAlert(btn_checkout, "Network Issue");

                    }
                }
            });


        }
    }

    private void OpenDialog(){

        ViewGroup viewGroup = findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        TextView text_data = dialogView.findViewById(R.id.textData);
        text_data.setText("Every Checkout Request completed on 14th and 28th of this month after Pre-Audit.");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK leaves the screen before dismissing the dialog.
                onBackPressed();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

}
