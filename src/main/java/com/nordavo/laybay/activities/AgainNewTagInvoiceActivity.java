/*
 * Prices a new tag order for one vehicle, shows it as an invoice, then places the order with the
 * server and opens a payment web screen for it. onCreate reads the vehicle details from the intent
 * and finds the row in the shared amount list whose id matches the "brand" extra. It fills the
 * price fields, computes the total and stores the total, vehicle number, type and class on App's
 * shared singleton. The pay button calls new_tag, which sends that stored total and, on success,
 * keeps the returned order fields and starts the payment screen under request code 1.
 * onActivityResult then passes those order fields to Payment_Successfull, and the saved-state pair
 * keeps them if the screen is recreated in between.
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
import com.nordavo.laybay.modelClasses.GetHomeData;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;
import com.nordavo.laybay.util.ConstantData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgainNewTagInvoiceActivity extends AppCompatActivity {
    ImageView im_back;
    TextView service_charges, tx_username, txt_veh_number,  tx_page_name, tag_recharge, txt_number, tag_security, txt_tag_amount, txt_mobile_number, txt_gst, txt_gst_rate,
            txt_amount, txt_tagcost, txt_amount1;
    private BhageLogViewModel bhageLogViewModel;
    private InvoiceNumberViewModel invoiceNumberViewModel;
    private AmountViewModel viewModel;
    private Activity activity;
    Button btn_paynow;
    /**
     * Set only by a successful order response in new_tag and null until then; onSaveInstanceState
     * and onRestoreInstanceState carry them across recreation.
     */
    String order_id, order_date, order_amount;
    private String number, model, type, make, v_type_t,v_type;
    private int random;
    /**
     * Starts empty rather than null, so a saved state made before any order holds "" here.
     */
    String pickup_code = "";
    private TextView mainTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_again_new_tag_invoice);
        activity = AgainNewTagInvoiceActivity.this;

        mainTitle = (TextView) findViewById(R.id.mainTitle);

        im_back = (ImageView) findViewById(R.id.back);

        mainTitle.setText("Invoice");

        bhageLogViewModel = ViewModelProviders.of(this).get(BhageLogViewModel.class);
        invoiceNumberViewModel = ViewModelProviders.of(this).get(InvoiceNumberViewModel.class);

        viewModel = ViewModelProviders.of(this).get(AmountViewModel.class);

        txt_tag_amount = (TextView) findViewById(R.id.txt_tag_amount);
        tag_recharge = (TextView) findViewById(R.id.tag_recharge);
        tag_security = (TextView) findViewById(R.id.tag_security);

        txt_number = (TextView) findViewById(R.id.txt_number);
        tx_username = (TextView) findViewById(R.id.tx_username);
        txt_veh_number = (TextView) findViewById(R.id.txt_veh_number);
        txt_mobile_number = (TextView) findViewById(R.id.txt_mobile_number);
        txt_gst = (TextView) findViewById(R.id.txt_gst);
        service_charges = (TextView) findViewById(R.id.service_charges);
        txt_amount = (TextView) findViewById(R.id.txt_amount);
        txt_amount1 = (TextView) findViewById(R.id.txt_amount1);
        txt_gst_rate = (TextView) findViewById(R.id.txt_gst_rate);
        txt_tagcost = (TextView) findViewById(R.id.txt_tagcost);


        // Vehicle details from the caller: number labels the tag cost line, and number, v_type,
        // type, make and model are all sent with the order in new_tag.
        number = getIntent().getExtras().getString("number");
        type = getIntent().getExtras().getString("type");
        v_type = getIntent().getExtras().getString("v_type");
        model=getIntent().getExtras().getString("model");
        make=getIntent().getExtras().getString("make");
        v_type_t=getIntent().getExtras().getString("v_type_t");

        // getInt gives 0 when the extra is absent; the value is compared as text with each row id,
        // so brand 3 matches an id of "3".
        int brand = getIntent().getExtras().getInt("brand");


        Calendar calendar = Calendar.getInstance();
        // Uses a two-digit day, a short month name in the default locale and a four-digit year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date date= calendar.getTime();
        String DATE = simpleDateFormat.format(date);

        tx_username.setText(App.getAppPreference().GetString("name"));
        txt_mobile_number.setText(App.getAppPreference().GetString("number"));
        // The current date is shown in the view held by txt_veh_number.
        txt_veh_number.setText(DATE);

        txt_tagcost.setText("Tag Cost"+"("+number+")");

        Random rn = new Random();
        // nextInt(10000000) gives 0 to 9,999,999; it appears only as the draft number on screen
        // and is never sent with the order.
        random = rn.nextInt(10000000);
        random = random + 0;

        txt_number = (TextView) findViewById(R.id.txt_number);
        txt_number.setText("Draft No. " + random + " ");

        // The vehicle number goes on the shared singleton before pricing, so it is stored even if
        // the price lookup below fails.
        App.getSinltonPojo().setVehicle_number(number);

        // A missing list or a non-numeric amount throws into the catch: fields set before the
        // throw keep their values, and the recharge amount on the singleton is left as it was.
        try {
            List<GetHomeData.Datum> list = App.getSinltonPojo().getAmount_data();
            for (int i = 0; i < list.size(); i++) {

                // Every matching row is applied, so if two rows share the id, the last one decides
                // the shown and stored values.
                if (list.get(i).getId().equalsIgnoreCase(String.valueOf(brand))) {
                    txt_gst_rate.setText("GST " + list.get(i).getGst() + "%");
                    txt_tag_amount.setText("₹" + list.get(i).getTagAmount());
                    tag_security.setText("₹" + list.get(i).getTagSecurity());
                    tag_recharge.setText("₹" + list.get(i).getTagRecharge());
                    service_charges.setText("₹" + list.get(i).getTagServiceCharges());

                    int tag_amount = Integer.parseInt(list.get(i).getTagAmount());
                    int tag_security = Integer.parseInt(list.get(i).getTagSecurity());
                    int tag_recharge = Integer.parseInt(list.get(i).getTagRecharge());
                    int tag_service = Integer.parseInt(list.get(i).getTagServiceCharges());

                    // GST applies only to the service charge, and integer division truncates; at
                    // 18% a charge of 50 gives 900 / 100 = 9, and a charge of 30 gives 540 / 100 =
                    // 5.
                    int gst = (Integer.parseInt(list.get(i).getGst()) * tag_service) / 100;

                    txt_gst.setText("₹" + gst);

                    int amount1 = tag_amount + tag_security + tag_recharge;
                    // Example: tag 100 + security 200 + recharge 150 = 450, plus GST 9 and service
                    // 50 gives 509, shown in both amount fields.
                    int amount = amount1 + gst + tag_service;
                    txt_amount1.setText(" ₹" + amount);
                    txt_amount.setText(" ₹" + amount);

                    // Stored as text; new_tag reads it back from the singleton as the order
                    // amount.
                    App.getSinltonPojo().setRecharge_amount(amount + "");
                    App.getSinltonPojo().setVehical_type(v_type);
                    App.getSinltonPojo().setVehical_class(type);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        btn_paynow = (Button) findViewById(R.id.btn_paynow);
        btn_paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new_tag();

            }
        });
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void new_tag() {
        // Progress shows first, so each branch that follows dismisses it: the offline branch,
        // onResponse and onFailure.
        CommonUtils.showProgress(AgainNewTagInvoiceActivity.this, "");
        if (!CommonUtils.isNetworkConnected(AgainNewTagInvoiceActivity.this)) {
            CommonUtils.dismissProgress();
            CommonUtils.showSnackbarAlert(txt_gst_rate, "Network Issue");
        } else {
            // Sends the user id from preferences, the vehicle fields and the total stored by
            // onCreate.
            Call<ResponseBody> call = ApiClient.getApiClient().create(ApiSevice.class).new_tag_requestNew(App.getAppPreference().GetString("User_id"),
                    number,v_type,type,make,model,App.getSinltonPojo().getRecharge_amount());

            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    CommonUtils.dismissProgress();
                    // A non-2xx reply only hides the progress, with no message.
                    if (response.isSuccessful()) {
                        try {
                            String Strpojo = response.body().string();
                            JSONObject jobj = new JSONObject(Strpojo);
                            // The body must hold a "response" array whose first element carries
                            // the result; a parse error is printed and otherwise ignored.
                            JSONArray jarr = jobj.getJSONArray("response");
                            JSONObject jsonObject = jarr.getJSONObject(0);
                            if (jsonObject.getBoolean("success") == true) {
                                // The "N" prefix goes on both the kept order_id and the id sent to
                                // payment, so both screens see the same id; the getString calls
                                // below throw into the catch if either key is missing, after these
                                // fields were already set.
                                order_id = "N" + jsonObject.optString("order_id");
                                order_date = jsonObject.optString("order_date");
                                order_amount = jsonObject.optString("order_amount");
                                pickup_code = jsonObject.optString("pickup_code");
                                ccavenue("N"+jsonObject.getString("order_id"),jsonObject.getString("order_amount"));
                            } else {
                                // When success is false, the server's message is shown; optString
                                // gives "" if there is none.
                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    // Only a failure whose message is exactly "connect timed out" is reported; any
                    // other failure just hides the progress.
                    if ("connect timed out".equals(t.getMessage())) {
                        CommonUtils.showSnackbarAlert(tx_username, "Internet Issue");
                    }
                }
            });
        }
    }


    /**
     * Bundles the merchant settings, the order id, the amount in INR and the billing name and
     * phone from preferences for WebViewActivity; request code 1 is the value onActivityResult
     * checks.
     */
    private  void ccavenue(String orderId,String Amount)
    {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("access_code", "YOUR_ACCESS_CODE");
        intent.putExtra("merchant_id", "YOUR_MERCHANT_ID");
        intent.putExtra("order_id", ""+orderId);
        intent.putExtra("currency", "INR");
        intent.putExtra("amount", Amount);
        intent.putExtra("redirect_url", "https://www.merchant.example/apk/ccavResponseHandler.php");
        intent.putExtra("cancel_url", "https://www.merchant.example/apk/ccavResponseHandler.php");
        intent.putExtra("rsa_key_url", ConstantData.rsa_key_url);
        intent.putExtra("delivery_country","INDIA");
        intent.putExtra("billing_name",App.getAppPreference().GetString("name"));
        intent.putExtra("billing_tel",App.getAppPreference().GetString("number"));
        intent.putExtra("billing_email","info@merchant.example");
        intent.putExtra("activityname","New_Tag");
        //Start Intent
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
        // onSaveInstanceState always stores this key, so restored state saved by this screen holds
        // all four entries, in the same order as written.
        String[] order = savedInstanceState.getStringArray("order");
        order_id = order[0];
        order_date = order[1];
        order_amount = order[2];
        pickup_code = order[3];
    }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Handles only the result of the payment screen started by ccavenue.
       if (requestCode == 1) {
           if (data != null) {
               // Only the exact status "Transaction Successful" opens the success dialog; any
               // other status shows the cancelled dialog.
               if (data.getStringExtra("transStatus").equals("Transaction Successful"))
               {
                   OpenDialog(data);
               }
               else
               {
                   AlertDialog.Builder builder = new AlertDialog.Builder(AgainNewTagInvoiceActivity.this);
                   builder.setTitle("Cancelled");
                   builder.setMessage("Payment cancelled");
                   builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                       }
                   });
                   AlertDialog dialog = builder.create();
                   // The button colour is set in onShow because getButton returns null until the
                   // dialog is shown.
                   dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                       @Override
                       public void onShow(DialogInterface dialog) {
                           Button yes_dialog = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                           yes_dialog.setTextColor(getResources().getColor(R.color.black));
                       }
                   });
                   dialog.show();
               }
           } else {
               // A result with no intent is reported as a user cancel.
               Toast.makeText(activity, "User Cancel", Toast.LENGTH_SHORT).show();
           }
       }
   }

    /**
     * Shows a custom success dialog whose OK opens Payment_Successfull with the order fields from
     * new_tag, restored if the screen was recreated.
     */
    private void OpenDialog(Intent data)
    {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Inflating with the content view as parent but not attached gives the layout its
        // parameters while the dialog becomes its owner.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        final Button ok = dialogView.findViewById(R.id.buttonOk);
        TextView textView=(TextView) dialogView.findViewById(R.id.textData);
        textView.setText("Payment successfully");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //Set layout to dialogBuilder
        builder.setView(dialogView);
        //Create the dialog
        final AlertDialog alertDialog = builder.create();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), Payment_Successfull.class).putExtra("order_id",
                        order_id).putExtra("pickup_code", pickup_code)
                        .putExtra("order_date", order_date).putExtra("amount", order_amount));
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

}
