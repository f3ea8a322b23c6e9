/*
 * Shows a fixed-price invoice for a vehicle number update, creates the order on the server when
 * the user pays, and hands the returned order to the payment web screen. The pay ripple calls
 * make_order, which posts the user id, the shared singleton's update id and vehicle number, and
 * "177" through ApiSevice. On success it stores the order fields and calls ccavenue, which starts
 * WebViewActivity with request code 1. onActivityResult then shows either a cancel alert or
 * OpenDialog, which passes the stored order fields on to Payment_Successfull. The four order
 * fields are saved and restored with the instance state, so a recreated screen can still answer
 * the payment result.
 */
package com.nordavo.laybay.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavo.laybay.MyViewModel.AmountViewModel;
import com.nordavo.laybay.MyViewModel.BhageLogViewModel;
import com.nordavo.laybay.MyViewModel.InvoiceNumberViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.ccavenue.WebViewActivity;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;
import com.nordavo.laybay.util.ConstantData;
import com.nordavo.laybay.util.TryRippleView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateVehicleInvoiceActivity extends AppCompatActivity {

    private ImageView back;
    private TextView mainTitle, username, ordridtv, vehicleNumberText, serviceAmount, gstAmount;
    private TextView VehicleNumber, tvDate,totalamt,draft_number;
    private TryRippleView rv_pay;
    /**
     * Random value from 0 to 9,999,999, used only for the "Draft No." label; it is never sent with
     * the order.
     */
    private int draft;
    private BhageLogViewModel bhageLogViewModel;
    private String formattedDate;
    Activity activity;
    private AmountViewModel viewModel;
    /**
     * Starts empty, like the three fields below it that start as null; a successful make_order
     * response fills all four, and OpenDialog forwards them to the success screen.
     */
    String pickup_code="";
    /**
     * order_id holds the server id with a "D" prefix, the same value sent to the payment screen.
     */
    String order_id,order_date,order_amount;
    private InvoiceNumberViewModel invoiceNumberViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_vehicle_invoice);
        activity=this;
        invoiceNumberViewModel= ViewModelProviders.of(this).get(InvoiceNumberViewModel.class);
        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("Invoice");
        bhageLogViewModel = ViewModelProviders.of(this).get(BhageLogViewModel.class);
        viewModel = ViewModelProviders.of(this).get(AmountViewModel.class);
        // initView must run first, because SetUps writes into the views it looks up and would
        // otherwise hit null references.
        initView();
        SetUps();
    }

    private void SetUps() {
        username.setText(App.getAppPreference().GetString("name"));
        VehicleNumber.setText(App.getAppPreference().GetString("number"));
        // The amounts are fixed text: 150 service plus 27 GST (18% of 150) gives 177, the same
        // "177" that make_order sends, so a price change has to touch these strings and the
        // request.
        ordridtv.setText("₹ 177");
        serviceAmount.setText("₹ 150");
        gstAmount.setText("₹ 27");
        totalamt.setText("₹ 177");
        // This label comes from the intent extra set by UpdateVehicleNumberActivity, while
        // VehicleNumber above shows the stored "number" preference.
        vehicleNumberText.setText(getIntent().getStringExtra("vehicleNumber"));
        Date c = Calendar.getInstance().getTime();
        // The pattern gives the day, the full month name in the default locale and the year,
        // joined by dashes.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMMM-yyyy");
        formattedDate = df.format(c);
        tvDate.setText(formattedDate);
        Random rand = new Random();
        // nextInt(10000000) is exclusive of its bound, so the result runs from 0 to 9999999;
        // adding 0 changes nothing.
        draft = rand.nextInt(10000000) + 0;
        draft_number.setText("Draft No. " + draft);

        // The order is placed only once the ripple animation completes, and every completed ripple
        // starts a new request.
        rv_pay.setOnRippleCompleteListener(new TryRippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(TryRippleView rippleView) {
                make_order();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    private void initView() {
        username = findViewById(R.id.username);
        ordridtv = findViewById(R.id.ordridtv);
        VehicleNumber =findViewById(R.id.VehicleNumber);
        tvDate = findViewById(R.id.tvDate);
        serviceAmount = findViewById(R.id.serviceAmount);
        gstAmount =findViewById(R.id.gstAmount);
        totalamt = findViewById(R.id.totalamt);
        vehicleNumberText =findViewById(R.id.vehicleNumberText);
        rv_pay =findViewById(R.id.rv_pay);
        draft_number = findViewById(R.id.draft_number);
        back = findViewById(R.id.back);
    }


    public void make_order() {
        // The progress dialog is shown before the network check, so each branch below has to
        // dismiss it.
        CommonUtils.showProgress(this, "");
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.dismissProgress();
            CommonUtils.showSnackbarAlert(username, "Network Issue");
        } else {
            // The vehicle number is read from the singleton that UpdateVehicleNumberActivity sets
            // before opening this screen, and the amount is sent as the string "177".
            ApiClient.getApiClient().create(ApiSevice.class).document_order_new(App.getAppPreference().GetString("User_id"), App.getSinltonPojo().getNumber_update_id(),
                    App.getSinltonPojo().getVehicle_number(), "177").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    CommonUtils.dismissProgress();

                    // A non-2xx response only dismisses the progress dialog and shows nothing to
                    // the user.
                    if (response.isSuccessful()) {
                        try {
                            String result=response.body().string();
                            // Expects a body shaped like {"response":[{...}]} and reads only the
                            // first element of the array.
                            JSONArray jsonArray = new JSONObject(result).getJSONArray("response");
                            JSONObject data = jsonArray.getJSONObject(0);
                            boolean success = data.getBoolean("success");
                            if (success) {
                                // The id is prefixed, so a server order_id of 452 becomes "D452";
                                // optString yields "D" alone if the key is absent.
                                String orderId = "D" + data.optString("order_id");
                                order_id=orderId;
                                order_date=data.optString("order_date");
                                order_amount=data.optString("order_amount");
                                pickup_code=data.optString("pickup_code");
                                // getString is stricter than the optString calls above: a missing
                                // order_id or order_amount throws here, after the fields are
                                // already set, and the payment screen never opens.
                                ccavenue("D" + data.getString("order_id"), data.getString("order_amount"));
                            } else {
                                Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Any parse or JSON error is only logged; the user gets no message.
                            e.printStackTrace();

                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    // Only a connect timeout shows a snackbar; all other failures end silently
                    // once the progress dialog is gone.
                    if ("connect timed out".equals(t.getMessage())) {
                        CommonUtils.showSnackbarAlert(username, "Internet Issue");
                    }
                }
            });
        }
    }


    /**
     * Builds the payment request for WebViewActivity, using the name and the "number" preference
     * as billing details.
     */
    private void ccavenue(String orderId, String orderamt){
        Intent intent = new Intent(UpdateVehicleInvoiceActivity.this, WebViewActivity.class);
        intent.putExtra("access_code", "YOUR_ACCESS_CODE");
        intent.putExtra("merchant_id", "YOUR_MERCHANT_ID");
        intent.putExtra("order_id", ""+orderId);
        intent.putExtra("currency", "INR");
        intent.putExtra("amount", orderamt);
        intent.putExtra("redirect_url", "https://www.payments.example/apk/ccavResponseHandler.php");
        intent.putExtra("cancel_url", "https://www.payments.example/apk/ccavResponseHandler.php");
        intent.putExtra("rsa_key_url", ConstantData.rsa_key_url);
        //Billing
        intent.putExtra("delivery_country", "INDIA");

        intent.putExtra("billing_name", App.getAppPreference().GetString("name"));
        intent.putExtra("billing_tel", App.getAppPreference().GetString("number"));
        intent.putExtra("billing_email", "info@payments.example");
        intent.putExtra("activityname", "Document_Order");
        // Request code 1 must match the check at the top of onActivityResult, or the result is
        // ignored.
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
        // Reads back by the same positions used when saving: 0 id, 1 date, 2 amount, 3 pickup
        // code. Entries stay null if no order had been placed yet.
        String[] order = savedInstanceState.getStringArray("order");
        order_id = order[0];
        order_date = order[1];
        order_amount = order[2];
        pickup_code = order[3];
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only results for request code 1, the payment screen, are handled.
        if (requestCode == 1) {
            // A null result intent is treated as the user leaving payment, and only a toast is
            // shown.
            if (intent != null) {
                String status = intent.getStringExtra("transStatus");
                // Exact string match: any status other than "Transaction Successful" shows the
                // "Cancelled" alert.
                if (status.equals("Transaction Successful")) {
                    OpenDialog(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UpdateVehicleInvoiceActivity.this);
                    builder.setTitle("Cancelled");
                    builder.setMessage("Payment cancelled");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    // The button is colored in onShow because AlertDialog.getButton returns null
                    // before the dialog is shown.
                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            positiveButton.setTextColor(getResources().getColor(R.color.black));
                        }
                    });
                    alert.show();
                }

            } else {
                Toast.makeText(activity, "User Cancel", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void OpenDialog(Intent intent)
    {
        // The custom layout is inflated against the content root with attachToRoot false, so its
        // layout params resolve but the dialog, not the activity, owns the view.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialog = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
        TextView data = (TextView)dialog.findViewById(R.id.textData);
        data.setText("Payment successfully");

        AlertDialog.Builder b = new AlertDialog.Builder(UpdateVehicleInvoiceActivity.this);
        b.setView(dialog);
        AlertDialog alertDialog = b.create();


        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the order fields stored by make_order, or restored after recreation,
                // so the success screen shows the prefixed id.
                startActivity(new Intent(getApplicationContext(), Payment_Successfull.class)
                        .putExtra("order_id", order_id)
                        .putExtra("pickup_code", pickup_code)
                        .putExtra("order_date", order_date)
                        .putExtra("amount", order_amount));
                finish();
                // The dialog is dismissed explicitly so it does not outlive the finished
                // activity's window.
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }


    /**
     * Sends the same order request as make_order but skips the payment screen and opens the
     * success screen directly, with the unprefixed id, an empty pickup code and the amount "177".
     */
    public void document_payment() {
        CommonUtils.showProgress(this, "");
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.dismissProgress();
            CommonUtils.showSnackbarAlert(username, "Network Issue");
        } else {
            ApiClient.getApiClient().create(ApiSevice.class).document_order_new(App.getAppPreference().GetString("User_id"), App.getSinltonPojo().getNumber_update_id(),
                    App.getSinltonPojo().getVehicle_number(),"177").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        CommonUtils.dismissProgress();
                        try {
                            String result=response.body().string();
                            JSONArray jsonArray = new JSONObject(result).getJSONArray("response");
                            JSONObject data = jsonArray.getJSONObject(0);
                            boolean success = data.getBoolean("success");
                            // When success is false nothing is shown, unlike make_order, which
                            // shows a retry toast.
                            if (success) {
                                String orderId = data.optString("order_id");
                                String date =data.optString("order_date");
                                startActivity(new Intent(getApplicationContext(), Payment_Successfull.class)
                                        .putExtra("order_id", orderId)
                                        .putExtra("pickup_code", "")
                                        .putExtra("order_date", date)
                                        .putExtra("amount", "177"));
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else {
                        CommonUtils.dismissProgress();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    if ("connect timed out".equals(t.getMessage())) {
                        CommonUtils.showSnackbarAlert(username, "Network Issue");
                    }
                }
            });
        }
    }

}
