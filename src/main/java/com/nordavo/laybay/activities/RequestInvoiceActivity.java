/*
 * Shows the signed-in user's wallet transactions in a vertical list, split into credits and debits
 * by two toggle buttons. onCreate binds the views and gets the WalletViewModel, then SetUps loads
 * credits first. Each tap calls LoadList with "1" or "0"; LoadList fetches every transaction for
 * the stored user id and keeps only the rows whose transaction type matches. A row's adapter
 * callback passes that row's order id and id to SubmitRequest, which asks the view model for a
 * refund and shows either a success dialog or the server's message. The list field is shared by
 * the load observer, the adapter and the row callback.
 */
package com.nordavo.laybay.activities;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.nordavo.laybay.Adapters.RequestInvoiceAdapter;
import com.nordavo.laybay.MyViewModel.WalletViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.RequestInvoiceModel;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestInvoiceActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Null until the first successful reply, which is why LoadList checks it before notifying;
     * each successful load replaces it with a new adapter.
     */
    private RequestInvoiceAdapter adapter;
    /**
     * Must run after initView, because it reads recycler_view, credits and debits. Credits are
     * highlighted here before any reply arrives, so the toggle shows the selected type at once.
     */
    private void SetUps() {
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);

        LoadList("1");
        credits.setTextColor(Color.GREEN) ;
        debits.setTextColor(Color.WHITE) ;
    }

    private WalletViewModel viewModel;
    private RecyclerView recycler_view;
    private ImageView back;
    private Button credits,debits;
    /**
     * One list object is reused across loads: it is cleared and refilled in place, so the adapter
     * handed this list and the row callback read the same rows.
     */
    private List<RequestInvoiceModel.Datum>list=new ArrayList<>();
    private TextView mainTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_invoice);
        mainTitle=findViewById(R.id.mainTitle);
        mainTitle.setText("Wallet Summary");
        // Scoping the view model to this activity lets it outlive rotations. It must be set before
        // SetUps, because LoadList calls it.
        viewModel= ViewModelProviders.of(this).get(WalletViewModel.class);
        initView();
        SetUps();
    }

    private void initView() {
        recycler_view=findViewById(R.id.recycler_view);
        back=findViewById(R.id.back);
        credits=findViewById(R.id.credits);
        debits=findViewById(R.id.debits);
        credits.setOnClickListener(this);
        debits.setOnClickListener(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * The reply is a raw Map as Gson parsed it, so nested objects arrive as LinkedTreeMap. Only
     * the first entry of "response" is read, and "success" is compared as text ignoring case, so a
     * boolean true and the string "TRUE" both count as success. Any other value puts the entry's
     * "message" in a snackbar anchored to the list.
     */
    private void SubmitRequest(String orderId, String id) {
        viewModel.Refund(this,
                App.getAppPreference().GetString("User_id"),
                orderId,
                id
        ).observe(this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                if (((LinkedTreeMap)((ArrayList)map.get("response")).get(0)).get("success").toString().equalsIgnoreCase("true")){
                    OpenDialog1();
                }
                else {
                    CommonUtils.showSnackbarAlert(recycler_view,((LinkedTreeMap)((ArrayList)map.get("response")).get(0)).get("message").toString());

                }

            }
        });
    }
    /**
     * Success dialog for a refund request; its OK button leaves the screen through onBackPressed
     * and then dismisses the dialog.
     */
    private void OpenDialog1(){
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // The content view is passed only so the layout gets parent layout parameters;
        // attachToRoot is false, so the inflated view is not added there and can be handed to the
        // dialog.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog,viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        TextView textData = dialogView.findViewById(R.id.textData);
        TextView titleMsg = dialogView.findViewById(R.id.titleMsg);
        titleMsg.setText("Success");
        textData.setText("Your Request Submit Successfully");

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();


        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
    /**
     * Shown when the wallet load reports failure. As with the success dialog, OK leaves the screen
     * instead of only closing the popup.
     */
    private void OpenDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created

        View dialogView = LayoutInflater.from(this).inflate(R.layout.no_data_found_popup,viewGroup, false);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        TextView textData = dialogView.findViewById(R.id.textData);
        TextView titleMsg = dialogView.findViewById(R.id.titleMsg);
        titleMsg.setText("Sorry");
        textData.setText("You don't have any Wallet Summary");

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();


        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                alertDialog.dismiss();
            }
        });

        alertDialog.show();

    }
    @Override
    public void onClick(View v) {
        // Only the two toggle buttons are routed here; any other id falls through and nothing
        // happens, since back has its own listener.
        switch (v.getId()){

            case R.id.credits:
                LoadList("1");
                break;

            case R.id.debits:
                LoadList("0");
                break;
        }
    }

    /**
     * The type string selects which transactionType rows are kept and which button is highlighted.
     * For example, a reply whose rows have types "1", "0", "1" gives two rows for "1" and one row
     * for "0".
     */
    private void LoadList(String type) {
        if (list!=null){
            // The list is cleared before the request returns, and the adapter told, and again
            // when its reply arrives, so the replies to two quick taps are not mixed.
            list.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Every call fetches the full transaction list for the user; the credit/debit split is
        // done locally in the observer below.
        viewModel.requestInvoiceModelLiveData(this,App.getAppPreference().GetString("User_id")).observe(this, new Observer<RequestInvoiceModel>() {
            @Override
            public void onChanged(RequestInvoiceModel requestInvoiceModel) {
                // Only the first element of the response is consulted, both for the success flag
                // and for the data rows.
                if (requestInvoiceModel.getResponse().get(0).getSuccess()){
                    list.clear();

                    if (type.equalsIgnoreCase("1")){
                        credits.setTextColor(Color.GREEN) ;
                        debits.setTextColor(Color.WHITE) ;
                        for (int i=0;i<requestInvoiceModel.getResponse().get(0).getData().size();i++){
                            if (requestInvoiceModel.getResponse().get(0).getData().get(i).getTransactionType().equalsIgnoreCase("1")){
                                // Each matching row is copied field by field into a new Datum, so
                                // the list holds separate objects from the parsed reply.
                                RequestInvoiceModel.Datum datum=new RequestInvoiceModel.Datum();
                                datum.setCurrentAmount(requestInvoiceModel.getResponse().get(0).getData().get(i).getCurrentAmount());
                                datum.setDate(requestInvoiceModel.getResponse().get(0).getData().get(i).getDate());
                                datum.setDetails(requestInvoiceModel.getResponse().get(0).getData().get(i).getDetails());
                                datum.setId(requestInvoiceModel.getResponse().get(0).getData().get(i).getId());
                                datum.setOrderId(requestInvoiceModel.getResponse().get(0).getData().get(i).getOrderId());
                                datum.setTransactionType(requestInvoiceModel.getResponse().get(0).getData().get(i).getTransactionType());
                                datum.setUserId(requestInvoiceModel.getResponse().get(0).getData().get(i).getUserId());
                                datum.setOrderStatus(requestInvoiceModel.getResponse().get(0).getData().get(i).getOrderStatus());
                                datum.setWalletTransactionAmount(requestInvoiceModel.getResponse().get(0).getData().get(i).getWalletTransactionAmount());
                                list.add(datum);
                            }
                        }
                    }
                    else {
                        // Debits use red where credits use green, and the inactive button is reset
                        // to white in both branches.
                        debits.setTextColor(Color.RED) ;
                        credits.setTextColor(Color.WHITE) ;
                        for (int i=0;i<requestInvoiceModel.getResponse().get(0).getData().size();i++){
                            if (requestInvoiceModel.getResponse().get(0).getData().get(i).getTransactionType().equalsIgnoreCase("0")){
                                RequestInvoiceModel.Datum datum=new RequestInvoiceModel.Datum();
                                datum.setCurrentAmount(requestInvoiceModel.getResponse().get(0).getData().get(i).getCurrentAmount());
                                datum.setDate(requestInvoiceModel.getResponse().get(0).getData().get(i).getDate());
                                datum.setDetails(requestInvoiceModel.getResponse().get(0).getData().get(i).getDetails());
                                datum.setId(requestInvoiceModel.getResponse().get(0).getData().get(i).getId());
                                datum.setOrderId(requestInvoiceModel.getResponse().get(0).getData().get(i).getOrderId());
                                datum.setTransactionType(requestInvoiceModel.getResponse().get(0).getData().get(i).getTransactionType());
                                datum.setUserId(requestInvoiceModel.getResponse().get(0).getData().get(i).getUserId());
                                datum.setOrderStatus(requestInvoiceModel.getResponse().get(0).getData().get(i).getOrderStatus());
                                datum.setWalletTransactionAmount(requestInvoiceModel.getResponse().get(0).getData().get(i).getWalletTransactionAmount());
                                list.add(datum);
                            }
                        }
                    }

                    // The callback reads list at click time, so a position maps to the row that is
                    // in the list when the tap happens.
                    adapter=new RequestInvoiceAdapter(RequestInvoiceActivity.this, list, new RequestInvoiceAdapter.RequestInvoice() {
                        @Override
                        public void RequestData(int position) {
                            // position refers to the filtered list shown by the adapter
                            SubmitRequest(list.get(position).getOrderId(),list.get(position).getId());
                        }
                    });
                    // Setting a fresh adapter, rather than notifying the old one, makes the
                    // RecyclerView rebind every visible row.
                    recycler_view.setAdapter(adapter);

                }
                else {
                    // On failure the list stays empty from the clear above, and the dialog offers
                    // only a way out of the screen.
                    OpenDialog();
                }
            }
        });

    }
}
