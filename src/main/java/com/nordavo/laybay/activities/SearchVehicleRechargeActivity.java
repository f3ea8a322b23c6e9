/*
 * Shows the vehicles queued for recharge, lets the user select them with amounts or edit an
 * amount, and continues to the invoice with the chosen ids and their total. `onCreate` observes
 * `updateStatusViewModel`, and each emission calls `getListData`, which rebuilds the total from
 * server-selected vehicles and binds a new adapter. The adapter's click callback goes to
 * `multiSelect`, which toggles a vehicle in `selectedIds`, `hashMap` and `totalamount` and posts
 * the new status. The edit dialog posts a new amount and, on success, reloads the list. These
 * fields are shared by all the paths and are handed to the adapter through `setSelectedIds` after
 * every change.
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
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.LinkedTreeMap;
import com.nordavo.laybay.Adapters.RechargeVehiclesAdaptor;
import com.nordavo.laybay.MyViewModel.OrderViewModel;
import com.nordavo.laybay.MyViewModel.RechargeViewModel;
import com.nordavo.laybay.MyViewModel.UpdateStatusViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.GetRechargeVehicleModel;
import com.nordavo.laybay.modelClasses.GetUserVehicleDetailModel;
import com.nordavo.laybay.modelClasses.SelectedVehicleAmount;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;
import com.nordavo.laybay.util.TryRippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchVehicleRechargeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned in `findids`, which `onCreate` calls before any view model request uses it as
     * context.
     */
    private Activity activity;

    public String Vno = "";
    private RechargeVehiclesAdaptor rechargeVehiclesAdaptor;
    private List<GetUserVehicleDetailModel.Detail> vehiclelist = new ArrayList<>();
    private RecyclerView rechargevehiclerv;
    private LinearLayout addnewvehicle;
    private TextView vlistempty, tvmoney, tamtv, serchvehicle, mainTitle;
    /**
     * Recharge ids of the selected vehicles. On continue they are joined with commas and passed as
     * "VehicleId".
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Keyed by adapter position as a string. The value is the amount text entered when the item
     * was selected, or its amount when the server lists it as selected.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    private List<SelectedVehicleAmount> selectedVehicleAmounts = new ArrayList<>();
    private TryRippleView rv_continue;
    /**
     * Sum of the amounts of the selected vehicles, shown in `tvmoney`. Continue requires at least
     * 500.
     */
    private int totalamount = 0;
    public String Vid;
    private OrderViewModel orderViewModel;
    private RechargeViewModel viewModel;
    private List<GetRechargeVehicleModel.Datum> detailList = new ArrayList<>();
    private int amountData = 0;
    /**
     * The amount field of the item last tapped, set by the adapter's click callback and read by
     * `multiSelect` when it adds a vehicle.
     */
    private EditText editText;
    private UpdateStatusViewModel updateStatusViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_vehicle_recharge);
        orderViewModel = ViewModelProviders.of(this).get(OrderViewModel.class);
        updateStatusViewModel = ViewModelProviders.of(this).get(UpdateStatusViewModel.class);
        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("Recharge");
        // Must run before the observer below, because it assigns `activity` and the
        // `RechargeViewModel` that `getListData` uses.
        findids();
        updateStatusViewModel.liveData(activity, App.getAppPreference().GetString("User_id")).observe(this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                // The emitted map is ignored; any emission just reloads the list.
                getListData();
            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    private void getListData() {

        viewModel.getRechargeVehicleModelLiveData(activity, App.getAppPreference().GetString("User_id")).observe(this, new Observer<GetRechargeVehicleModel>() {
            @Override
            public void onChanged(GetRechargeVehicleModel getRechargeVehicleModel) {

                // Reads the first element of the response list and branches on its success flag.
                if (getRechargeVehicleModel.getResponse().get(0).getSuccess()) {
                    if (detailList != null) {
                        detailList.clear();
                    }

                    // Sum up the amounts of vehicles already marked as selected on the server, from
                    // zero on each load, and select them with their amounts
                    totalamount = 0;
                    // Worked case: statuses "1", "0", "1" with amounts "500", "700", "1000" give a
                    // total of 1500 and a `hashMap` of {"0":"500", "2":"1000"}, and the ids of
                    // items 0 and 2 are selected.
                    for (int i = 0; i < getRechargeVehicleModel.getResponse().get(0).getData().size(); i++) {
                        if(getRechargeVehicleModel.getResponse().get(0).getData().get(i).getReStatus().equalsIgnoreCase("1")) {
                            totalamount = totalamount + Integer.valueOf(getRechargeVehicleModel.getResponse().get(0).getData().get(i).getReRechargeAmount());
                            hashMap.put(String.valueOf(i), getRechargeVehicleModel.getResponse().get(0).getData().get(i).getReRechargeAmount());
                            // `selectedIds` is not cleared between loads, so the contains check
                            // stops an id from being added twice on a reload.
                            if (!selectedIds.contains(getRechargeVehicleModel.getResponse().get(0).getData().get(i).getReId())) {
                                selectedIds.add(getRechargeVehicleModel.getResponse().get(0).getData().get(i).getReId());
                            }
                        }
                    }
                    tvmoney.setText(String.valueOf(totalamount));



                    // Replaces the reference with the server's list. The earlier clear only
                    // emptied the previous list object.
                    detailList = getRechargeVehicleModel.getResponse().get(0).getData();
                    serchvehicle.setVisibility(View.GONE);
                    // A new adapter and a new set of callbacks are built on every load.
                    rechargeVehiclesAdaptor = new RechargeVehiclesAdaptor(activity, detailList, new RechargeVehiclesAdaptor.CallbackForId() {
                        @Override
                        public void callbackId(int id) {
                        }

                        @Override
                        public void click(int id, EditText editViewAmount) {

                            // Kept so that `multiSelect` can read the amount when adding a
                            // vehicle. The amount in the field must be at least 500 for either
                            // toggle direction: "450" only shows the snackbar, while "500" toggles
                            // the vehicle.
                            editText = editViewAmount;
                            String amou = editText.getText().toString();
                            int am = Integer.parseInt(amou);
                            if (am >= 500) {

                                multiSelect(id);

                            } else {
                                CommonUtils.showSnackbarAlert(editText, "less than 500 is not allowed");
                            }


                        }

                        @Override
                        public void amout(String a) {


                        }

                        @Override
                        public void openDialog(int position) {

                            // Opens the edit dialog with the item's current amount, vehicle number
                            // and id. The position is passed along for the update call.
                            openDailogBox(detailList.get(position).getReRechargeAmount(), detailList.get(position).getReVehicleNo(), detailList.get(position).getReId(), position);

                        }

                        @Override
                        public void openDeleteDialog(int position) {


                            AlertDialog.Builder builder = new AlertDialog.Builder(SearchVehicleRechargeActivity.this);

                            builder.setMessage("Are you Sure? You Want to Delete");
                            builder.setCancelable(true);
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Toast.makeText(getApplicationContext(), "" + detailList.get(position).getReId(), Toast.LENGTH_LONG).show();
                                    dialog.cancel();
                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();


                        }


                    });
                    rechargevehiclerv.setAdapter(rechargeVehiclesAdaptor);
                    // Called after the adapter is set, so the rows show the server-selected
                    // vehicles and their amounts.
                    rechargeVehiclesAdaptor.setSelectedIds(selectedIds, hashMap);
                } else {
                    // When the server reports failure, the empty-list text appears and the
                    // server's message is shown in a dialog.
                    vlistempty.setVisibility(View.VISIBLE);
                    tvmoney.setVisibility(View.VISIBLE);
                    serchvehicle.setVisibility(View.GONE);
                    OpenDialog(getRechargeVehicleModel.getResponse().get(0).getMessage());

                }

            }
        });
    }

    /**
     * Unlike the dialogs in the call screen, this one keeps the builder's default cancelable
     * setting, so Back or a tap outside also closes it.
     */
    private void OpenDialog(String msg)
    {
        ViewGroup viewGroup=findViewById(android.R.id.content);
        View dialogView= LayoutInflater.from(this).inflate(R.layout.no_data_found_popup,viewGroup,false);
        Button button=dialogView.findViewById(R.id.buttonOk);
        TextView text=dialogView.findViewById(R.id.textData);
        TextView popupText=dialogView.findViewById(R.id.titleMsg);
        popupText.setText("Sorry");
        text.setText(msg);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog=builder.create();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    private void findids() {
        activity = this;
        App.getAppPreference().GetString("User_id");
        viewModel = ViewModelProviders.of(this).get(RechargeViewModel.class);
        rechargevehiclerv = findViewById(R.id.rechargevehiclerv);
        rechargevehiclerv.setLayoutManager(new LinearLayoutManager(activity));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addnewvehicle = findViewById(R.id.addnewvehicle);
        addnewvehicle.setOnClickListener(this);

        vlistempty = findViewById(R.id.vlistempty);
        tvmoney = findViewById(R.id.tvmoney);
        rv_continue = findViewById(R.id.rv_continue);
        // Continue here uses a plain click that goes to this activity's `onClick`, not a
        // ripple-complete listener.
        rv_continue.setOnClickListener(this);
        tamtv = findViewById(R.id.tamtv);
        serchvehicle = findViewById(R.id.serchvehicle);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addnewvehicle:

                Intent intent = new Intent(activity, SelectVehicleNumberActivity.class);
                intent.putExtra("amount", "500");
                startActivity(intent);
                break;

            case R.id.rv_continue:

                // With nothing selected the total is 0, so the user is told to select a vehicle.
                if (totalamount < 500) {
                    CommonUtils.showSnackbarAlert(rechargevehiclerv, "Select Vehicle");
                } else {
                    // For example, ids ["12","15"] become "12,15". The total goes to the app-wide
                    // singleton and the ids go in the intent.
                    Vid = TextUtils.join(",", selectedIds);
                    App.getSinltonPojo().setAmount(String.valueOf(totalamount));
                    Intent intent1 = new Intent(activity, RechargeInvoiceActivity.class);
                    intent1.putExtra("VehicleId", Vid);
                    startActivity(intent1);
                }

                break;


        }
    }

    /**
     * Removing subtracts the amount stored in `hashMap` for that position, not the current field
     * text. For example, a vehicle selected at "700" with a total of 1500 drops the total to 800
     * and posts status "0". Adding reads `editText`: a total of 800 with "600" becomes 1400,
     * records "600" under the position and posts status "1".
     */
    private void multiSelect(int position) {

        // The adapter may return null for the position, in which case nothing changes.
        GetRechargeVehicleModel.Datum data = rechargeVehiclesAdaptor.getItem(position);
        if (data != null) {

            // Toggle the selection and keep the running total and server status in step
            if (selectedIds.contains(data.getReId())) {
                selectedIds.remove(data.getReId());
                totalamount = totalamount - (Integer.parseInt(hashMap.get(String.valueOf(position))));
                if (totalamount == 0) {
                    tvmoney.setText("0");
                } else {
                    tvmoney.setText(String.valueOf(totalamount));
                }
                UpdateStatus(data.getReId(), "0");
                hashMap.remove(String.valueOf(position));

            } else {
                String amou = editText.getText().toString();
                int am = Integer.parseInt(amou);
                totalamount = totalamount + am;
                tvmoney.setText(String.valueOf(totalamount));
                tvmoney.setVisibility(View.VISIBLE);
                amou = editText.getText().toString();
                hashMap.put(String.valueOf(position), amou);
                selectedIds.add(data.getReId());
                UpdateStatus(data.getReId(), "1");
            }

            // Hands the updated selection and amounts to the adapter so the rows match the new
            // state.
            rechargeVehiclesAdaptor.setSelectedIds(selectedIds, hashMap);
        }


    }

    /**
     * Posts the vehicle's selected status, "1" or "0", to the server. The reply is not used, since
     * the screen was already updated locally.
     */
    private void UpdateStatus(String vid, String status) {

        orderViewModel.StatusUpDate(this, App.getAppPreference().GetString("User_id"), vid, status).observe(this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
            }
        });
    }

    private void openDailogBox(String amount, String vehicleNumber, String reId, int position) {

        // Inflated without a parent because the dialog supplies its own container through
        // `setView`.
        View customDailogLayout = getLayoutInflater().inflate(R.layout.custom_recharge_edit_layout, null);
        TryRippleView updateButton = customDailogLayout.findViewById(R.id.updateAmount);
        TextView dismissButton = customDailogLayout.findViewById(R.id.dismissData);
        final EditText et_ammount = customDailogLayout.findViewById(R.id.et_ammount);
        final TextView vehicleNumberView = customDailogLayout.findViewById(R.id.vehicleNumber);
        et_ammount.setText(amount);
        vehicleNumberView.setText(vehicleNumber);


        // Put the cursor at the end of the prefilled amount
        int position1 = et_ammount.length();
        Editable etText = et_ammount.getText();
        Selection.setSelection(etText, position1);

        AlertDialog.Builder builder = new AlertDialog.Builder(SearchVehicleRechargeActivity.this);
        builder.setView(customDailogLayout);
        AlertDialog alertDialog = builder.create();
        // A transparent window background leaves only the custom layout's own drawing visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        updateButton.setOnRippleCompleteListener(new TryRippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(TryRippleView rippleView) {

                // Checks run in this order: empty text, then below 500, then not a multiple of
                // 100. For example, "400" asks for the minimum, "550" asks for a multiple of 100,
                // and "600" is sent and closes the dialog.
                if (!et_ammount.getText().toString().isEmpty()) {
                    // A value too large for int counts as 0, so it is refused as below 500.
                    int amount;
                    try {
                        amount = Integer.parseInt(et_ammount.getText().toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }

                    if (amount < 500) {
                        CommonUtils.showSnackbarAlert(et_ammount, "enter minimum of 500");
                    } else {
                        if ((amount % 100 == 0)) {
                            if (et_ammount.getText().toString().isEmpty()) {
                                CommonUtils.showSnackbarAlert(et_ammount, "enter multiple of 100");
                            } else {
                                UpdateRechargeAmountData(et_ammount.getText().toString(), reId, position);
                                alertDialog.dismiss();
                            }

                        } else {
                            CommonUtils.showSnackbarAlert(et_ammount, "enter multiple of 100");
                        }
                    }
                } else {

                    CommonUtils.showSnackbarAlert(et_ammount, "enter minimum of 500");

                }

            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * Expects a response list whose first element carries "success" and "message". On success it
     * shows the message and reloads, so the new amount comes back from the server.
     */
    private void UpdateRechargeAmountData(String s, String id, int position) {

        viewModel.updateRechargeAmount(activity, App.getAppPreference().GetString("User_id"), id, s).observe(this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {

                ArrayList arrayList = (ArrayList) map.get("response");
                LinkedTreeMap linkedTreeMap = (LinkedTreeMap) arrayList.get(0);

                if (linkedTreeMap.get("success").toString().equalsIgnoreCase("true")) {
                    CommonUtils.showSnackbarAlert(rechargevehiclerv, linkedTreeMap.get("message").toString());

                    getListData();

                    // Zeroes the running total and the shown amount. getListData sums the
                    // status-"1" vehicles into totalamount afresh.
                    totalamount = 0;
                    tvmoney.setText("0");
                } else {

                    // On failure, shows the server's message in the same style of dialog as the
                    // load failure. Selection and total stay as they were.
                    OpenDialog1(linkedTreeMap.get("message").toString());
                }



            }
        });
    }



    /**
     * Same layout and behavior as `OpenDialog`. It is used for failed amount updates.
     */
    private void OpenDialog1(String msg)
    {
        ViewGroup viewGroup=findViewById(android.R.id.content);
        View dialogView= LayoutInflater.from(this).inflate(R.layout.no_data_found_popup,viewGroup,false);
        Button button=dialogView.findViewById(R.id.buttonOk);
        TextView text=dialogView.findViewById(R.id.textData);
        TextView popupText=dialogView.findViewById(R.id.titleMsg);
        popupText.setText("Sorry");
        text.setText(msg);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog=builder.create();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

}
