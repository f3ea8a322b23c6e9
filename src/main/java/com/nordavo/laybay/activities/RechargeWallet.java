/*
 * Lets the user enter an amount to add to the wallet and records it with the backend through a
 * Retrofit call, then goes back when the server reports success. A pending amount kept in the
 * app-wide singleton prefills the field on creation, and it is cleared in onStop and after a
 * successful post. A second path, ccavenue, hands the amount to the payment WebViewActivity, whose
 * result returns in onActivityResult under request code 1. A successful payment is then recorded
 * through add_transaction, while a cancelled one runs UploadData and restarts at MainActivity.
 */
package com.nordavo.laybay.activities;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavo.laybay.MyViewModel.BhageLogViewModel;
import com.nordavo.laybay.MyViewModel.InvoiceNumberViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.ccavenue.ServiceUtility;
import com.nordavo.laybay.ccavenue.WebViewActivity;
import com.nordavo.laybay.modelClasses.GetRechargeInvoiceNumberModel;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;
import com.nordavo.laybay.util.ConstantData;

import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeWallet extends AppCompatActivity {

    Button btn_continue;
    EditText et_amount;
    TextView txt_number, tx_username,tx_page_name;
    private BhageLogViewModel bhageLogViewModel;
    private InvoiceNumberViewModel invoiceNumberViewModel;
    private ImageView im_back;
    /**
     * Holds the invoice id, read as an int by the observer in onCreate; it stays 0 until a
     * successful response arrives with an id of one to six characters.
     */
    private int random;
    private TextView mainTitle;

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen discards any pending amount, so the prefill in onCreate only shows a
        // value put into the singleton before this activity is created again.
        App.getSinltonPojo().setPedingAmount(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_wallet);

        mainTitle=findViewById(R.id.mainTitle);
        mainTitle.setText("Add Money");


        // Both view models are scoped to this activity, so they outlive configuration changes for
        // as long as the activity lives.
        bhageLogViewModel = ViewModelProviders.of(this).get(BhageLogViewModel.class);
        invoiceNumberViewModel = ViewModelProviders.of(this).get(InvoiceNumberViewModel.class);
        tx_username=findViewById(R.id.tx_username);
        txt_number=findViewById(R.id.txt_number);

        tx_username.setText(App.getAppPreference().GetString("name"));
        txt_number.setText(App.getAppPreference().GetString("number"));

        et_amount=findViewById(R.id.et_amount);
        im_back=findViewById(R.id.back);
        // Moves the cursor past whatever text the field holds at this point; the same step is
        // repeated after a pending amount is filled in below.
        int pos=et_amount.length();
        Editable etext = et_amount.getText();
        Selection.setSelection(etext,pos);

        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_continue=findViewById(R.id.btn_continue);



        if (App.getSinltonPojo().getPedingAmount()!=null){
            et_amount.setText(App.getSinltonPojo().getPedingAmount());
            int pos1=et_amount.length();
            Editable etext1 = et_amount.getText();
            Selection.setSelection(etext1,pos1);
        }

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty string is rejected; any other text, including blanks or a
                // non-number, is passed on as the amount unchanged.
                if (et_amount.getText().toString().equals("")) {
                    et_amount.setError("Enter Amount");
                    et_amount.requestFocus();
                } else {

                    // Posts the typed amount through add_transaction with fixed values in the
                    // payment and order positions.
                    add_transaction("12345","Success",et_amount.getText().toString());

                }
            }
        });

        // Runs each time the invoice LiveData emits; only the first response entry and its first
        // data item are read.
        invoiceNumberViewModel.getRechargeInvoiceNumberModelLiveData(RechargeWallet.this).observe(RechargeWallet.this, new Observer<GetRechargeInvoiceNumberModel>() {
            @Override
            public void onChanged(GetRechargeInvoiceNumberModel getRechargeInvoiceNumberModel) {
                if (getRechargeInvoiceNumberModel.getResponse().get(0).getSuccess()){

                    // The length of the id string decides how many zeros are prepended; an id of
                    // zero or more than six characters leaves random unchanged.
                    int a=(getRechargeInvoiceNumberModel.getResponse().get(0).getData().get(0).getId()).length();

                    // Left-pad the invoice id with zeros to six digits
                    if (a==1){

                        random = Integer.parseInt("00000"+getRechargeInvoiceNumberModel.getResponse().get(0).getData().get(0).getId());

                    }else  if (a==2){

                        // Example: id "42" has length 2 and becomes "000042", which parseInt reads
                        // as 42, so the leading zeros do not survive in the int.
                        random = Integer.parseInt("0000"+getRechargeInvoiceNumberModel.getResponse().get(0).getData().get(0).getId());

                    }else  if (a==3){

                        random = Integer.parseInt("000"+getRechargeInvoiceNumberModel.getResponse().get(0).getData().get(0).getId());

                    }else  if (a==4){

                        random = Integer.parseInt("00"+getRechargeInvoiceNumberModel.getResponse().get(0).getData().get(0).getId());

                    }else  if (a==5){

                        random = Integer.parseInt("0"+getRechargeInvoiceNumberModel.getResponse().get(0).getData().get(0).getId());

                    }else  if (a==6){

                        random = Integer.parseInt(getRechargeInvoiceNumberModel.getResponse().get(0).getData().get(0).getId());

                    }

                }
            }
        });
    }

    /**
     * Builds the payment request for WebViewActivity and waits for its result under request code
     * 1, which onActivityResult checks.
     */
    public void ccavenue() {
        Random rand = new Random();
        int n = 10000000;
        // random order id in 0 .. 9999999
        n = rand.nextInt(n) + 0;

        Log.i("random",""+n);

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("access_code", "YOUR_ACCESS_CODE");
        intent.putExtra("merchant_id", "YOUR_MERCHANT_ID");
        intent.putExtra("order_id",""+n);
        intent.putExtra("currency", "INR");
        // The amount is read from the field at the moment of the call, passed through
        // ServiceUtility.chkNull and trimmed.
        intent.putExtra("amount", ServiceUtility.chkNull(et_amount.getText()).toString().trim());
        intent.putExtra("redirect_url", "http://www.shop.example/apk/ccavResponseHandler.php");
        intent.putExtra("cancel_url", "http://www.shop.example/apk/ccavResponseHandler.php");
        intent.putExtra("rsa_key_url", ConstantData.rsa_key_url);

        intent.putExtra("delivery_country", "INDIA");
        // Billing name and phone come from the same saved preferences shown in the header fields.
        intent.putExtra("billing_name", App.getAppPreference().GetString("name"));
        intent.putExtra("billing_tel", App.getAppPreference().GetString("number"));
        intent.putExtra("billing_email", "info@shop.example");

        intent.putExtra("activityname", "Recharge_Amount_Wallet");
        // Request code 1 must match the check at the top of onActivityResult, otherwise the result
        // is ignored there.
        startActivityForResult(intent, 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results for other request codes fall through untouched. A null intent is treated as the
        // user backing out: UploadData runs and a toast is shown.
        if (requestCode == 1) {
            if (data != null) {
                // Only the exact status text "Transaction Successful" counts as success; every
                // other status takes the cancelled branch.
                if (data.getStringExtra("transStatus").equals("Transaction Successful")) {

                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(RechargeWallet.this);
                    builder.setTitle("Successfull")
                            .setMessage("Payment successfull, Amount credited to Wallet")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // The wallet is updated only when OK is tapped. The gateway
                                    // tracking id and status text fill the first two arguments,
                                    // and the amount is read from the field again rather than from
                                    // the payment result.
                                    add_transaction(data.getStringExtra("tracking_id"), data.getStringExtra("transStatus"),et_amount.getText().toString());

                                    dialog.dismiss();

                                }
                            });
                    AlertDialog dialog = builder.create();
                    // The OK button exists only once the dialog is shown, so its text colour is
                    // set to black in the show listener.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                    .setTextColor(RechargeWallet.this.getResources()
                                            .getColor(R.color.black));
                        }
                    });

                    dialog.show();

                } else {

                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(RechargeWallet.this);
                    builder.setTitle("Cancelled")
                            .setMessage("Payment cancelled")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Tapping OK here sends the stored recharge amount through
                                    // UploadData, which then leaves for MainActivity.
                                    UploadData();
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                    .setTextColor(RechargeWallet.this.getResources()
                                            .getColor(R.color.black));
                        }
                    });

                    dialog.show();

                }
            } else {
                UploadData();
                Toast.makeText(this, "User Cancel", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Sends the user id and the recharge amount held in the singleton, not the typed amount, to
     * backData with an empty third argument. Any emitted map, whatever it holds, opens
     * MainActivity, and finishAffinity closes this activity and those below it in the task.
     */
    private void UploadData() {


        bhageLogViewModel.backData(RechargeWallet.this, App.getAppPreference().GetString("User_id"), App.getSinltonPojo().getRecharge_amount(),"")
                .observe(RechargeWallet.this, new Observer<Map>() {
                    @Override
                    public void onChanged(Map map) {
                        startActivity(new Intent(RechargeWallet.this,MainActivity.class));
                        finishAffinity();
                    }
                });

    }


    /**
     * Posts a wallet transaction; when the first response entry carries a success flag, it stores
     * the returned balance and goes back. With no network it only shows a snackbar and makes no
     * call. The progress shown before the call is dismissed in both callbacks.
     */
    public void add_transaction(String payment_id,String order_id,String amount) {

        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showSnackbarAlert(tx_username, "Network Issue");
        } else {
            CommonUtils.showProgress(this, "");
            Call<ResponseBody> call = ApiClient.getApiClient().create(ApiSevice.class).transaction1(App.getAppPreference().GetString("User_id"),payment_id,order_id,amount);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    CommonUtils.dismissProgress();
                    if (response.isSuccessful()) {
                        try {
                            // An OkHttp response body can be read only once; it is parsed as an
                            // object whose "response" array holds the result in its first element.
                            String res = response.body().string();

                            JSONObject jsonObject = new JSONObject(res);
                            JSONArray jsonArray = jsonObject.getJSONArray("response");
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                            // A false flag, a non-2xx status or a parse error leaves the screen as
                            // it is with no message; exceptions are only printed.
                            if (jsonObject1.getBoolean("success")){

                                // The returned amount is saved under the key "wallet_amout" as
                                // spelled, so readers of that preference must use the same key.
                                App.getAppPreference().SaveString("wallet_amout",jsonObject1.getString("amount"));

                                App.getSinltonPojo().setPedingAmount(null);
                                onBackPressed();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    // Only a failure whose message is exactly "connect timed out" shows the
                    // network snackbar; other failures only close the progress.
                    if ("connect timed out".equals(t.getMessage())) {
                        CommonUtils.showSnackbarAlert(tx_username, "Network Issue");
                    }
                }
            });

        }

    }
}
