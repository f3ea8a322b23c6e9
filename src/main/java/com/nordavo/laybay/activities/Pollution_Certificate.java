/*
 * Shows a vehicle's details together with its pollution certificate data, and handles paying for a
 * certificate order through a payment web view. onCreate fills make, model and category from the
 * extras sent by the vehicle list, and each onResume refetches registration date, fuel, issue time
 * and validity by vehicle id. PollutionCertificate places an order on the server, stores the order
 * id, date, amount and pickup code in fields, and passes the id and amount to ccavenue, which
 * starts WebViewActivity for request code 1. onActivityResult reads transStatus: on success a
 * dialog's OK opens Payment_Successfull with the stored order fields, and any other status shows a
 * cancellation dialog.
 */
package com.nordavo.laybay.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.ccavenue.WebViewActivity;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;
import com.nordavo.laybay.util.ConstantData;
import com.nordavo.laybay.util.TryRippleView;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class Pollution_Certificate extends AppCompatActivity {

    TryRippleView rv_continue;
    TextView  txt_vechile_number,txt_make,
            txt_model,txt_category,txt_Year,txt_Fule,txt_Date,txt_time,txt_valid,puccno;
    /**
     * The order fields are set from the order response in PollutionCertificate and read when the
     * success dialog forwards them; they stay null until an order has been placed.
     */
    String vechile_number,vechile_id,make,model,vechile_type,order_id,order_amount,order_date;
    private Activity activity;
    String pickup_code ="";
    private TextView mainTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pollution__certificate);
        // Kept so the progress dialog and toasts inside the network callbacks have an Activity
        // context.
        activity = this;
        mainTitle=findViewById(R.id.mainTitle);

        rv_continue=findViewById(R.id.rv_continue);

        mainTitle.setText("Pollution Certificate");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // These extras use the same keys that Pollution_center puts. The intent must carry extras,
        // or getExtras() returns null and these calls throw.
        vechile_number = getIntent().getExtras().getString("vechile_number");
        vechile_id = getIntent().getExtras().getString("vechile_id");
        make =getIntent().getExtras().getString("make");
        model =getIntent().getExtras().getString("model");
        vechile_type =getIntent().getExtras().getString("vechile_type");

        puccno=findViewById(R.id.puccno);
        txt_vechile_number=findViewById(R.id.txt_vechile_number);
        txt_make=findViewById(R.id.txt_make);
        txt_model=findViewById(R.id.txt_model);
        txt_category=findViewById(R.id.txt_category);
        txt_Year=findViewById(R.id.txt_Year);
        txt_Fule=findViewById(R.id.txt_Fule);
        txt_Date=findViewById(R.id.txt_Date);
        txt_time=findViewById(R.id.txt_time);
        txt_valid=findViewById(R.id.txt_valid);

        txt_vechile_number.setText(vechile_number);

        txt_make.setText(make);
        txt_model.setText(model);
        txt_category.setText(vechile_type);



        // Continue opens the office locations screen; it does not start the payment flow.
        rv_continue.setOnRippleCompleteListener(new TryRippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(TryRippleView rippleView) {

                Intent intent = new Intent (Pollution_Certificate.this, Office_LocationsActivity .class);
                startActivity(intent);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume refreshes the certificate fields every time the screen comes back
        // to the front, for example after the locations screen, and shows the progress dialog each
        // time.
        vehiclePollutionDetails();

    }



    private void vehiclePollutionDetails() {
        CommonUtils.showProgress(activity, "");
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.dismissProgress();
            CommonUtils.showSnackbarAlert(txt_vechile_number, "Network Issue");

        }else{

            // The details are looked up by vechile_id alone; the number, make and model shown come
            // only from the extras.
            ApiClient.getApiClient().create(ApiSevice.class).vehiclePollutionDetails(vechile_id).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    CommonUtils.dismissProgress();
                    if (response.isSuccessful()) {
                        try {
                            String result = response.body().string();
                            Log.i("result",result);
                            JSONObject jsonResponse = new JSONObject(result);
                            JSONObject jsonObject = jsonResponse.getJSONArray("response").getJSONObject(0);
                            if (jsonObject.getBoolean("success")) {
                                // Only the first data entry is used. An empty array throws, the
                                // catch below logs it, and the fields keep their previous text.
                                JSONObject jsonObject1 =jsonObject.getJSONArray("data").getJSONObject(0);
                                txt_Year.setText(jsonObject1.optString("registration_date"));
                                txt_Fule.setText(jsonObject1.optString("fule"));
                                txt_Date.setText(jsonObject1.optString("issue_date_time"));
                                txt_valid.setText(jsonObject1.optString("valid_up_to"));

                            }else {
                                // getString throws if the server omits "message"; that exception
                                // is caught and logged below instead of showing a toast.
                                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                            }



                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    // Only a connect timeout is reported to the user; other failures just dismiss
                    // the progress dialog.
                    if ("connect timed out".equals(t.getMessage())) {
                        CommonUtils.showSnackbarAlert(txt_vechile_number, "Network Issue");

                    }

                }
            });

        }


    }


    private void PollutionCertificate() {
        CommonUtils.showProgress(activity, "");
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.dismissProgress();
            CommonUtils.showSnackbarAlert(txt_vechile_number, "Network Issue");

        }else{

            // The order carries the saved user id plus the vehicle's id, number and type taken
            // from the extras.
            ApiClient.getApiClient().create(ApiSevice.class).pollutionCertificate(App.getAppPreference().GetString("User_id"),vechile_id,vechile_number,vechile_type).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    CommonUtils.dismissProgress();
                    if (response.isSuccessful()) {
                        try {
                            String result = response.body().string();
                            Log.i("result",result);
                            JSONObject jsonResponse = new JSONObject(result);
                            JSONObject jsonObject = jsonResponse.getJSONArray("response").getJSONObject(0);
                            if (jsonObject.getBoolean("success")) {
                                // The server's order id gets a "P" prefix, so an order_id of 57 is
                                // stored as "P57". The same prefixed id is what the payment screen
                                // receives.
                                order_id = "P"+jsonObject.optString("order_id");
                                order_date = jsonObject.optString("order_date");
                                order_amount = jsonObject.optString("order_recharge_amount");
                                pickup_code = jsonObject.optString("pickup_code");
                                // Unlike the optString calls above, getString throws when order_id
                                // or order_recharge_amount is missing. That skips the payment
                                // screen, although blank values were already stored in the fields.
                                ccavenue("P" + jsonObject.getString("order_id"), jsonObject.getString("order_recharge_amount"));
                            }else {
                                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();


                            }



                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    if ("connect timed out".equals(t.getMessage())) {
                        CommonUtils.showSnackbarAlert(txt_vechile_number, "Network Issue");

                    }

                }
            });

        }


    }

    /**
     * Packs the payment parameters into extras for WebViewActivity. The redirect and cancel URLs
     * point to the same handler, and the billing name and phone are read from saved preferences.
     */
    private void ccavenue(String order_id, String amount) {
        Intent intent=new Intent(this,WebViewActivity.class);
        intent.putExtra("access_code","YOUR_ACCESS_CODE");
        intent.putExtra("merchant_id","YOUR_MERCHANT_ID");
        intent.putExtra("order_id",""+order_id);
        intent.putExtra("currency","INR");
        intent.putExtra("amount",amount);
        intent.putExtra("redirect_url","http://www.shop.example/apk/ccavResponseHandler.php");
        intent.putExtra("cancel_url","http://www.shop.example/apk/ccavResponseHandler.php");
        intent.putExtra("rsa_key_url", ConstantData.rsa_key_url);
        intent.putExtra("delivery_country","INDIA");
        intent.putExtra("billing_name",App.getAppPreference().GetString("name"));
        intent.putExtra("billing_tel",App.getAppPreference().GetString("number"));
        intent.putExtra("billing_email", "info@shop.example");
        intent.putExtra("activityname", "Pollution_Certificate");
        // Request code 1 is the only code onActivityResult handles.
        startActivityForResult(intent, 1);
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The payment screen may answer a recreated screen, which needs the order it placed.
        outState.putStringArray("order", new String[]{order_id, order_date, order_amount, pickup_code});
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The indices follow the save order: id, date, amount, pickup code. Entries are null if no
        // order had been placed before the screen was recreated.
        String[] order = savedInstanceState.getStringArray("order");
        order_id = order[0];
        order_date = order[1];
        order_amount = order[2];
        pickup_code = order[3];
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored.
        if (requestCode == 1){
            if (data != null)
            {
                // data must carry a transStatus extra. Only the exact text "Transaction
                // Successful" counts as paid, and every other status, failures included, shows the
                // "Cancelled" dialog.
                if(data.getStringExtra("transStatus").equals("Transaction Successful")){
                    OpenDialog(data);
                }
                else
                {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle("Cancelled");
                    alertDialogBuilder.setMessage("Payment cancelled");
                    alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = alertDialogBuilder.create();
                    // The button colour is set in an OnShowListener because an AlertDialog's
                    // buttons are only created when it is shown, and getButton returns null before
                    // that.
                    dialog.setOnShowListener( new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
                        }
                    });
                    dialog.show();
                }

            }
            else {
                // A null result intent means the payment screen closed without setting a result,
                // for example through the back key.
                Toast.makeText(activity, "User Cancel", Toast.LENGTH_SHORT).show();
            }
        }
    }



    private void OpenDialog(Intent data) {


        final ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        // The content root is passed only so the inflated layout gets proper layout params.
        // attachToRoot is false, so the view is handed to the dialog rather than added to the
        // screen.
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        TextView textData = (TextView) dialogView.findViewById(R.id.textData);


        textData.setText("Payment successfully");
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setView(dialogView);


        final android.app.AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Forwards the order fields captured from the order response, not fresh values
                // from the payment result.
                startActivity(new Intent(getApplicationContext(), Payment_Successfull.class)
                        .putExtra("order_id", order_id)
                        .putExtra("pickup_code",pickup_code)
                        .putExtra("order_date", order_date)
                        .putExtra("amount", order_amount));

                alertDialog.dismiss();

            }


        });


        alertDialog.show();
    }




}
