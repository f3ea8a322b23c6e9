/*
 * Shows an invoice for recharging one or more selected vehicles and takes the user through
 * payment. On creation it reads comma-separated recharge ids from the launching intent and fills
 * header fields from app preferences and the shared amount holder. It then loads the user's
 * recharge records through a view model and lists the matching ones, each with a 2% service charge
 * taken off. The pay action asks the server for a recharge order, keeps its id, date and amount in
 * fields, and opens a web payment screen for a result. That result leads either to a success
 * dialog that forwards the stored order, or to logging the attempt and returning to the main
 * screen.
 */
package com.nordavo.laybay.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavo.laybay.Adapters.InvoiceListAdapter;
import com.nordavo.laybay.MyViewModel.AmountViewModel;
import com.nordavo.laybay.MyViewModel.BhageLogViewModel;
import com.nordavo.laybay.MyViewModel.InvoiceNumberViewModel;
import com.nordavo.laybay.MyViewModel.OrderViewModel;
import com.nordavo.laybay.MyViewModel.RechargeViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.ccavenue.WebViewActivity;
import com.nordavo.laybay.modelClasses.GetRechargeVehicleModel;
import com.nordavo.laybay.modelClasses.SelectedVehicleAmount;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;
import com.nordavo.laybay.util.ConstantData;
import com.nordavo.laybay.util.TryRippleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeInvoiceActivity extends AppCompatActivity {
    private RechargeViewModel viewModel;
    private TextView mainTitle;
    private TextView ordridtv;
    private TextView serviceAmount;
    /**
     * Comma-separated recharge ids from the launching intent; getListData splits this value and
     * matches each part against record ids, ignoring case.
     */
    public String Vid;
    private Activity activity;
    private TryRippleView rv_pay;
    private TextView tvDate, draft_number;
    private String formattedDate;
    private AmountViewModel viewModel1;
    private OrderViewModel viewModelOrder;
    private List<SelectedVehicleAmount> list = new ArrayList<>();
    private RecyclerView recycler_view;
    private InvoiceListAdapter adapter;
    private TextView VehicleNumber;
    private TextView username;
    private TextView rechargeamt;
    /**
     * Running total of the per-vehicle service charges; it starts at 0 and getListData adds one
     * charge for each matched record.
     */
    private int Serviceamount = 0;
    private TextView totalamt;
    private int random;
    public String orderId;
    private InvoiceNumberViewModel invoiceNumberViewModel;
    private BhageLogViewModel bhageLogViewModel;
    int val = 0;
    private int draftNumber;
    /**
     * Order details from the last successful order request, passed to the success screen and kept
     * across recreation by the saved-state methods; pickup_code starts empty and is otherwise only
     * filled from saved state.
     */
    String pickup_code = "";
    String order_id;
    String order_date;
    String order_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_invoice);
        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("Invoice");
        // Read before findids runs, because getListData, called at the end of findids, splits this
        // value.
        Vid = getIntent().getStringExtra("VehicleId");
        // ViewModelProviders.of(this) scopes each view model to this activity, so the same
        // instances survive configuration changes.
        invoiceNumberViewModel = ViewModelProviders.of(this).get(InvoiceNumberViewModel.class);
        bhageLogViewModel = ViewModelProviders.of(this).get(BhageLogViewModel.class);
        viewModel = ViewModelProviders.of(this).get(RechargeViewModel.class);
        viewModel1 = ViewModelProviders.of(this).get(AmountViewModel.class);
        viewModelOrder = ViewModelProviders.of(this).get(OrderViewModel.class);
        System.out.println("Data: " + Vid);
        findids();
    }

    /**
     * Binds the views, fills the header text, wires the pay and back actions and finally starts
     * the list load; the view model fields must already be set because getListData uses them.
     */
    private void findids() {
        activity = this;
        rv_pay = findViewById(R.id.rv_pay);
        tvDate = findViewById(R.id.tvDate);
        Date date = Calendar.getInstance().getTime();
        // Pattern gives the day, the full month name and a four-digit year joined by hyphens, in
        // the device's default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMMM-yyyy");
        formattedDate = simpleDateFormat.format(date);
        tvDate.setText(formattedDate);
        username = findViewById(R.id.username);
        username.setText(App.getAppPreference().GetString("name"));
        VehicleNumber = findViewById(R.id.VehicleNumber);
        VehicleNumber.setText(App.getAppPreference().GetString("number"));
        rechargeamt = findViewById(R.id.rechargeamt);
        // The shared amount is shown unchanged here and in ordridtv below.
        rechargeamt.setText("Rs. " + App.getSinltonPojo().getAmount());
        totalamt = findViewById(R.id.totalamt);
        // nextInt(9999) yields 0 to 9998, so with the offset the value falls between 69 and 10067.
        random = new Random().nextInt(9999) + 69;
        ordridtv = findViewById(R.id.ordridtv);
        ordridtv.setText("Rs. " + App.getSinltonPojo().getAmount());
        serviceAmount = findViewById(R.id.serviceAmount);
        draft_number = findViewById(R.id.draft_number);
        // Generated on the device for display; nextInt(10000000) gives 0 to 9,999,999.
        draftNumber = new Random().nextInt(10000000) + 0;
        draft_number.setText("Draft No. "+draftNumber);
        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayout);
        // The order request starts once the ripple animation completes, not on the first touch.
        rv_pay.setOnRippleCompleteListener(new TryRippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(TryRippleView rippleView) {
                UserOrder();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Called last so that serviceAmount, totalamt and recycler_view are bound before the
        // observer writes to them.
        getListData();
    }

    /*
    ---------------Show Payment Option Screen---------------
     */
    private void showPaymentOptions() {
        // Builds a payment-choice dialog whose confirm button triggers the same order request as
        // the pay ripple.
        View alertLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_payment_option_layout, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        RelativeLayout debitcard_layout = alertLayout.findViewById(R.id.rv_DebitCard);
        RelativeLayout walletlayout = alertLayout.findViewById(R.id.rv_wallet);
        // The wallet row is hidden, so the balance text set just below is not visible.
        walletlayout.setVisibility(View.GONE);
        TextView walletAmout = alertLayout.findViewById(R.id.walletAmout);
        walletAmout.setText("Your Acme Wallet Balance " + "\u20B9" + App.getAppPreference().GetString("wallet_amout"));
        Button buttonGo = alertLayout.findViewById(R.id.buttonGo);
        Button buttonCancel = alertLayout.findViewById(R.id.buttonCancel);
        alert.setView(alertLayout);
        alert.setCancelable(true);
        AlertDialog dialog = alert.create();
        // This overrides the builder's cancelable setting, so only the two buttons close the
        // dialog.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        buttonGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserOrder();
                dialog.dismiss();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*
  -----------------------Open CCAvenue Payment Screen------------------------
   */
    private void ccavenue(String order_id, String gettotalamt) {
        // Hands the order to the payment web screen; request code 1 is the one onActivityResult
        // checks, and the amount is the server's order amount string rather than the locally shown
        // total.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("access_code", "YOUR_ACCESS_CODE");
        intent.putExtra("merchant_id", "YOUR_MERCHANT_ID");
        intent.putExtra("order_id", "" + order_id);
        intent.putExtra("currency", "INR");
        intent.putExtra("amount", gettotalamt);
        intent.putExtra("redirect_url", "https://www.acme.example/apk/ccavResponseHandler.php");
        intent.putExtra("cancel_url", "https://www.acme.example/apk/ccavResponseHandler.php");
        intent.putExtra("rsa_key_url", ConstantData.rsa_key_url);
        intent.putExtra("delivery_country", "INDIA");
        intent.putExtra("billing_name", App.getAppPreference().GetString("name"));
        intent.putExtra("billing_tel", App.getAppPreference().GetString("number"));
        intent.putExtra("billing_email", "info@acme.example");
        intent.putExtra("activityname", "Recharge_Amount");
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
        // Array order must match the one written in onSaveInstanceState (id, date, amount, pickup
        // code); entries are null when no order had been placed before saving.
        String[] order = savedInstanceState.getStringArray("order");
        order_id = order[0];
        order_date = order[1];
        order_amount = order[2];
        pickup_code = order[3];
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 1 from ccavenue is handled; a null intent means the payment screen
        // closed without returning data, which is treated like a cancellation.
        if (requestCode == 1) {
            if (intent != null) {
                String status = intent.getStringExtra("transStatus");
                // Only this exact status text counts as success; any other status shows the
                // cancelled dialog.
                if (status.equals("Transaction Successful")) {
                    OpenDialog(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Cancelled");
                    builder.setMessage("Payment cancelled");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UploadData();
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // The colour is set in the show listener because getButton returns the
                            // button only after the dialog is shown.
                            alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
                        }
                    });
                    alert11.show();

                }
            } else {
                UploadData();
                Toast.makeText(activity, "User Cancel", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void UploadData() {
        // Logs the attempt with the user id, the shared amount and an empty third argument; on any
        // emission it opens MainActivity and finishAffinity closes this task's activities, so back
        // does not return to the invoice.
        bhageLogViewModel.backData(this, App.getAppPreference().GetString("User_id"), App.getSinltonPojo().getAmount(), "").observe(this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                startActivity(new Intent(RechargeInvoiceActivity.this, MainActivity.class));
                finishAffinity();
            }
        });
    }

    /*
    --------------------PaymentStatus Dialog---------------
     */
    private void OpenDialog(Intent intent) {
        // The success screen receives the order fields stored by UserOrder or restored from saved
        // state, not values read from the result intent.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Passing the content view with attach false gives the layout proper parameters without
        // adding it to the screen.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        TextView textData = dialogView.findViewById(R.id.textData);
        textData.setText("Payment successfully");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Payment_Successfull.class).putExtra("order_id", order_id).putExtra("pickup_code", pickup_code).putExtra("order_date", order_date).putExtra("amount", order_amount));
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /*Hit user_newrecharge_order API*/
    private void UserOrder() {
        // The progress indicator is dismissed offline and in both network callbacks.
        CommonUtils.showProgress(activity, "");
        // The offline check happens before any request is built, so no call is queued without a
        // network.
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.dismissProgress();
            CommonUtils.showSnackbarAlert(totalamt, "Network Issue");
        } else {
            // Only the user id is sent; the order id, date and amount all come back from the
            // server.
            ApiClient.getApiClient().create(ApiSevice.class).user_newrecharge_order(App.getAppPreference().GetString("User_id")).
                    enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            CommonUtils.dismissProgress();
                            // A non-successful HTTP status only closes the progress indicator,
                            // with no message to the user.
                            if (response.isSuccessful()) {
                                try {
                                    // string() consumes the body, so it is read exactly once and
                                    // parsed from this copy.
                                    String string = response.body().string();
                                    JSONObject jsonObject = new JSONObject(string);
                                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                                    // Only the first element of the response array is read; an
                                    // empty array throws and ends in the catch below.
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                    if (jsonObject1.getBoolean("success")) {
                                        // The fields are set before opening the payment screen so
                                        // that the success path in onActivityResult can forward
                                        // them.
                                        order_id = jsonObject1.getString("order_id");
                                        order_date = jsonObject1.getString("order_date");
                                        order_amount = jsonObject1.getString("order_recharge_amount");
                                        ccavenue(jsonObject1.getString("order_id"), jsonObject1.getString("order_recharge_amount"));

                                    } else {
                                        Toast.makeText(RechargeInvoiceActivity.this.getApplicationContext(), jsonObject1.getString("message"), Toast.LENGTH_LONG).show();

                                    }
                                } catch (Exception e) {
                                    // Parse errors and missing keys end here with only a stack
                                    // trace printed; the user sees nothing further.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            CommonUtils.dismissProgress();
                            // Only a connect timeout shows an alert; any other failure just closes
                            // the progress indicator.
                            if ("connect timed out".equals(t.getMessage())) {
                                CommonUtils.showSnackbarAlert(totalamt, "Network Issue");
                            }
                        }
                    });
        }
    }

    /*
    -------------Get Recharge Data List-----------------
     */
    private void getListData() {
        // Arrays.asList over split gives a fixed-size list, e.g. "12,15" becomes ["12", "15"].
        List<String> idlist = Arrays.asList(Vid.split(","));
        viewModel.getRechargeVehicleModelLiveData(activity, App.getAppPreference().GetString("User_id")).observe(this, new Observer<GetRechargeVehicleModel>() {
            @Override
            public void onChanged(GetRechargeVehicleModel getReachargeVehicleModel) {
                // Only the first response element decides success and supplies the records.
                if (getReachargeVehicleModel.getResponse().get(0).getSuccess()) {
                    // Clearing first keeps a repeated emission from adding duplicate rows to the
                    // list.
                    if (list != null) {
                        list.clear();
                    }
                    for (int i = 0; i < getReachargeVehicleModel.getResponse().get(0).getData().size(); i++) {
                        // Each record is compared against every id, so an id repeated in Vid adds
                        // the same record twice and counts its charge twice.
                        for (int j = 0; j < idlist.size(); j++) {
                            if (getReachargeVehicleModel.getResponse().get(0).getData().get(i).getReId().equalsIgnoreCase(idlist.get(j))) {
                                int amountcharge = Integer.parseInt(getReachargeVehicleModel.getResponse().get(0).getData().get(i).getReRechargeAmount());
                                // 2% service charge
                                int b = (amountcharge * 2) / 100;
                                // Integer division truncates: a 499 recharge gives 998 / 100 = 9,
                                // so the row shows 490; any amount below 50 gives a charge of 0.
                                Serviceamount = Serviceamount + b;

                                // The row amount is the recharge amount minus its charge, parsed
                                // again from the same record.
                                SelectedVehicleAmount selectedVehicleAmount = new SelectedVehicleAmount(getReachargeVehicleModel.getResponse().get(0).getData().get(i).getReVehicleNo(), String.valueOf(Integer.parseInt(getReachargeVehicleModel.getResponse().get(0).getData().get(i).getReRechargeAmount())-b));
                                list.add(selectedVehicleAmount);
                            }
                        }
                    }
                    serviceAmount.setText("Rs. "+Serviceamount);
                    int a = Integer.parseInt(App.getSinltonPojo().getAmount());
                    int b = Serviceamount;
                    // The total shows the shared amount as is, not the sum of the rows or the
                    // service charges.
                    totalamt.setText("Rs. "+App.getSinltonPojo().getAmount());
                    adapter = new InvoiceListAdapter(RechargeInvoiceActivity.this, list);
                    recycler_view.setAdapter(adapter);
                } else {
                    // Routes the server message to the String overload, whose button leaves this
                    // screen.
                    OpenDialog(getReachargeVehicleModel.getResponse().get(0).getMessage());
                }
            }
        });
    }

    /*
    -----------------------Show No data Found Dialog------------------
     */
    private void OpenDialog(String s) {
        // Its OK button goes back first and then dismisses the dialog, so a failed list load never
        // leaves the empty invoice open.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.no_data_found_popup, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        TextView textData = dialogView.findViewById(R.id.textData);
        TextView titleMsg = dialogView.findViewById(R.id.titleMsg);
        titleMsg.setText("Sorry");
        textData.setText(s);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

}
