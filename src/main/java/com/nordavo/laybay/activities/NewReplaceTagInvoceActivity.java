/*
 * Shows an invoice for a tag replacement, then takes the user through ordering and payment. Setups
 * fills the invoice with the stored name and phone number, today's date and a random draft number.
 * The pay button calls replace_damage_tag, which posts the request. On a successful reply it keeps
 * the order id, date, amount and pickup code in fields and starts WebViewActivity for result with
 * request code 1. onActivityResult reads the returned transStatus. A successful status opens a
 * dialog whose OK button passes the kept order fields to Payment_Successfull. The order fields are
 * written to and read back from the instance-state bundle so they survive a recreation while the
 * payment screen is in front.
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
import com.nordavo.laybay.MyViewModel.OrderViewModel;
import com.nordavo.laybay.MyViewModel.RechargeViewModel;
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

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewReplaceTagInvoceActivity extends AppCompatActivity {
    Activity activity;
    private BhageLogViewModel bhageLogViewModel;
    /**
     * Set once in Setups and shown in tvDate.
     */
    private String formattedDate;
    /**
     * Random number made in Setups. It is only shown on screen and is never sent with the order.
     */
    private int draftNumber;
    private TextView draft_number;
    private TextView serviceAmount, number;
    private TryRippleView rv_pay;
    private ImageView back;
    private TextView mainTitle;
    private RechargeViewModel viewModel;
    private TextView username;
    private TextView tvDate;
    private TextView vehicleNumberText;
    private TextView rechargeamt;
    private InvoiceNumberViewModel invoiceNumberViewModel;
    private AmountViewModel viewModel1;
    /**
     * Copy of the "Number" extra. Setups and replace_damage_tag read the extra from the intent
     * again instead of using this field.
     */
    private String numberData = "";
    private OrderViewModel viewModelOrder;
    /**
     * Filled from the server reply in replace_damage_tag. Read by OpenDialog after payment and
     * kept across recreation by the instance-state methods.
     */
    String order_id, order_amount, order_date;
    /**
     * Starts empty so an order without a pickup code still passes a string on.
     */
    String pickup_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_replace_tag_invoce);

        activity = this;
        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("Invoice");
        bhageLogViewModel = ViewModelProviders.of(this).get(BhageLogViewModel.class);
        invoiceNumberViewModel = ViewModelProviders.of(this).get(InvoiceNumberViewModel.class);
        viewModel1 = ViewModelProviders.of(this).get(AmountViewModel.class);
        viewModel = ViewModelProviders.of(this).get(RechargeViewModel.class);
        viewModelOrder = ViewModelProviders.of(this).get(OrderViewModel.class);
        numberData = getIntent().getStringExtra("Number");
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // initView must run first, because Setups writes into the views that initView looks up.
        initView();
        Setups();
    }

    private void initView() {
        username = findViewById(R.id.username);
        number = findViewById(R.id.number);
        tvDate = findViewById(R.id.tvDate);
        vehicleNumberText = findViewById(R.id.vehicleNumberText);
        serviceAmount = findViewById(R.id.serviceAmount);
        draft_number = findViewById(R.id.draft_number);
        rv_pay = findViewById(R.id.rv_pay);
        rechargeamt = findViewById(R.id.rechargeamt);
    }

    private void Setups() {
        username.setText(App.getAppPreference().GetString("name"));
        number.setText(App.getAppPreference().GetString("number"));
        Date currentTime = Calendar.getInstance().getTime();
        // The pattern gives a two-digit day, the full month name in the default locale and a
        // four-digit year, joined by hyphens.
        formattedDate = new SimpleDateFormat("dd-MMMM-yyyy").format(currentTime);
        tvDate.setText(formattedDate);
        rechargeamt.setText("Tag Cost" + "(" + getIntent().getStringExtra("Number") + ")");
        Random rand = new Random();
        // nextInt(10000000) returns 0 to 9999999. A new draft number is drawn each time onCreate
        // runs Setups.
        draftNumber = rand.nextInt(10000000 - 0) + 0;
        draft_number.setText("Draft No. " + draftNumber);
        // The order request starts when the ripple animation finishes, not on the first touch.
        rv_pay.setOnRippleCompleteListener(new TryRippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(TryRippleView rippleView) {
                replace_damage_tag();
            }
        });
    }


    public void replace_damage_tag() {
        // The progress indicator is shown before the network check. It is dismissed on each exit
        // path: no network, onResponse and onFailure.
        CommonUtils.showProgress(this, "");
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.dismissProgress();
            CommonUtils.showSnackbarAlert(username, "Network Issue");
        } else {
            // Sends the stored User_id, the "Number" extra and the fixed value "318" as the three
            // request arguments.
            ApiClient.getApiClient().create(ApiSevice.class).replace_damage_tagnew(App.getAppPreference().GetString("User_id"),
                    getIntent().getStringExtra("Number"),
                    "318")
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            CommonUtils.dismissProgress();
                            // A non-2xx reply only clears the progress indicator and shows no
                            // message.
                            if (response.isSuccessful()) {
                                try {
                                    String s = response.body().string();
                                    // The body must be an object with a "response" array whose
                                    // first element holds the fields. Missing keys throw
                                    // JSONException, which the catch below absorbs.
                                    JSONObject jsonObject = new JSONObject(s).getJSONArray("response").getJSONObject(0);
                                    if (jsonObject.getBoolean("success")) {
                                        // The server id gets an "R" prefix, so order_id 42 becomes
                                        // "R42". The same prefixed id goes to ccavenue. The fields
                                        // use optString and become empty when a key is absent. The
                                        // ccavenue call uses getString, which throws instead, so
                                        // payment opens only when both order_id and order_amount
                                        // exist.
                                        order_id = "R" + jsonObject.optString("order_id");
                                        order_date = jsonObject.optString("order_date");
                                        order_amount = jsonObject.optString("order_amount");
                                        pickup_code = jsonObject.optString("pickup_code");
                                        ccavenue("R" + jsonObject.getString("order_id"), jsonObject.getString("order_amount"));
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    // Read or parse errors are only logged. The progress indicator
                                    // is already gone and the user sees no message.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            CommonUtils.dismissProgress();
                            // Only a failure whose message is exactly "connect timed out" shows
                            // the snackbar. Other failures end silently.
                            if ("connect timed out".equals(t.getMessage())) {
                                CommonUtils.showSnackbarAlert(username, "Internet Issue");
                            }
                        }
                    });
        }

    }


    // Opens the CCAvenue payment page for the given order
    private void ccavenue(String order_id, String amount_str) {
        // These extras configure the payment page. Billing name and telephone come from the same
        // preference keys that the invoice header shows.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("access_code", "YOUR_ACCESS_CODE");
        intent.putExtra("merchant_id", "YOUR_MERCHANT_ID");
        intent.putExtra("order_id", order_id + "");
        intent.putExtra("currency", "INR");
        intent.putExtra("amount", amount_str);
        intent.putExtra("redirect_url", "https://www.merchant.example/apk/ccavResponseHandler.php");
        intent.putExtra("cancel_url", "https://www.merchant.example/apk/ccavResponseHandler.php");
        intent.putExtra("rsa_key_url", ConstantData.rsa_key_url);
        intent.putExtra("delivery_country", "INDIA");
        intent.putExtra("billing_name", App.getAppPreference().GetString("name"));
        intent.putExtra("billing_tel", App.getAppPreference().GetString("number"));
        intent.putExtra("billing_email", "info@merchant.example");
        intent.putExtra("activityname", "Replace_Tag");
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
        // The indexes must match the order written in onSaveInstanceState: 0 id, 1 date, 2 amount,
        // 3 pickup code.
        String[] order = savedInstanceState.getStringArray("order");
        order_id = order[0];
        order_date = order[1];
        order_amount = order[2];
        pickup_code = order[3];
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // No result intent at all is reported as a user cancel by the toast below.
            if (data != null) {
                // Needs an exact match on "Transaction Successful". Any other status string shows
                // the Cancelled dialog.
                if (data.getStringExtra("transStatus").equals("Transaction Successful")) {
                    OpenDialog(data);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Cancelled");
                    builder.setMessage("Payment cancelled");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });

                    AlertDialog dialog = builder.create();
                    // The colour is set in onShow because getButton returns null until the dialog
                    // has been shown.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                    .setTextColor(getResources().getColor(R.color.black));
                        }
                    });
                    dialog.show();
                }
            } else {
                Toast.makeText(activity, "User Cancel", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void OpenDialog(Intent data) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        Button buttonOK = (Button) dialogView.findViewById(R.id.buttonOk);
        TextView textData = (TextView) dialogView.findViewById(R.id.textData);
        textData.setText("Payment successfully");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the order fields saved from the server reply, not values from the payment
                // result intent.
                startActivity(new Intent(getApplicationContext(), Payment_Successfull.class)
                        .putExtra("order_id", order_id)
                        .putExtra("pickup_code", pickup_code)
                        .putExtra("order_date", order_date)
                        .putExtra("amount", order_amount));

                alertDialog.dismiss();

            }
        });

        alertDialog.show();
    }

}
