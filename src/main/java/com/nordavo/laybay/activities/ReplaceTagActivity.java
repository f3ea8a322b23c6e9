/*
 * Lists the user's vehicles so one can be picked for a tag replacement, then forwards the picked
 * vehicle number to the replacement invoice screen. The list is fetched from RechargeViewModel on
 * every onResume, which also clears the current choice, so a pick made before leaving does not
 * survive a return. Tapping a row stores that vehicle's number in vehicleid through the adapter
 * callback. The continue ripple checks it and either warns or opens NewReplaceTagInvoceActivity,
 * while the add-vehicle row opens SelectVehicleNumberActivity.
 */
package com.nordavo.laybay.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavo.laybay.Adapters.TagVehicleAdaptor;
import com.nordavo.laybay.MyViewModel.RechargeViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.GetRechargeVehicleModel;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;
import com.nordavo.laybay.util.TryRippleView;

import java.util.ArrayList;
import java.util.List;

public class ReplaceTagActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView rechargevehiclerv;
    private RechargeViewModel viewModel;
    private Activity activity;
    private LinearLayout addnewvehicle;
    private TextView vlistempty, tvmoney;

    private List<GetRechargeVehicleModel.Datum> vehiclelist = new ArrayList<>();
    private TagVehicleAdaptor tagVehicleAdaptor;
    private TextView tamtv, serchvehicle,mainTitle;
    private TryRippleView rv_continue;
    private String Chipprice, vehicleNumber;
    /**
     * Empty means no vehicle is chosen; the continue check relies on this empty default and on the
     * reset in onResume.
     */
    private String vehicleid = "";
    private String deliveryCharges;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_tag);
        viewModel = ViewModelProviders.of(this).get(RechargeViewModel.class);

        mainTitle=findViewById(R.id.mainTitle);
        mainTitle.setText("Select Vehicle");

        initViews();

        addnewvehicle.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, SelectTagActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        geVehicleData();
        // Clearing the choice here means every return to the screen needs a new pick before
        // continuing.
        vehicleid = "";
    }

    private void geVehicleData() {
        viewModel.getRechargeVehicleModelLiveData(this, App.getAppPreference().GetString("User_id"))
                .observe(this, new Observer<GetRechargeVehicleModel>() {
                    @Override
                    public void onChanged(GetRechargeVehicleModel getRechargeVehicleModel) {
                        // Only the first response entry is read. On success, the list and a new
                        // adapter replace the old ones; otherwise the server message is shown in a
                        // popup.
                        if (getRechargeVehicleModel.getResponse().get(0).getSuccess()) {
                            vehiclelist = getRechargeVehicleModel.getResponse().get(0).getData();
                            // activity is set in initViews during onCreate, so it is non-null by
                            // the time this observer runs.
                            tagVehicleAdaptor = new TagVehicleAdaptor(activity, vehiclelist, new TagVehicleAdaptor.CallbackForId() {
                                @Override
                                public void click(int id) {
                                    // The callback passes a list position, used as an index into
                                    // the list captured when this adapter was built.
                                    vehicleid = vehiclelist.get(id).getReVehicleNo();
                                }
                            });
                            rechargevehiclerv.setAdapter(tagVehicleAdaptor);
                        } else {
                            OpenDialog(getRechargeVehicleModel.getResponse().get(0).getMessage());
                        }

                    }
                });
    }

    private void OpenDialog(String message) {

        ViewGroup viewGroup = findViewById(android.R.id.content);

        // Passing the content view as parent with attachToRoot false gives the popup layout its
        // layout params without adding it to the screen.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.no_data_found_popup, viewGroup, false);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        TextView textData = dialogView.findViewById(R.id.textData);
        TextView titleMsg = dialogView.findViewById(R.id.titleMsg);
        titleMsg.setText("Sorry");
        textData.setText(message);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only closes the popup; the screen stays open with whatever list it had.
                alertDialog.dismiss();

            }
        });
        alertDialog.show();


    }

    private void initViews() {

        activity = this;
        // ViewModelProviders returns the instance already created in onCreate for this activity,
        // so this reassignment keeps the same view model.
        viewModel = ViewModelProviders.of(this).get(RechargeViewModel.class);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rechargevehiclerv = findViewById(R.id.rechargevehiclerv);
        rechargevehiclerv.setLayoutManager(new LinearLayoutManager(activity));
        addnewvehicle = findViewById(R.id.addnewvehicle);
        addnewvehicle.setOnClickListener(this);
        vlistempty = findViewById(R.id.vlistempty);
        tvmoney = findViewById(R.id.tvmoney);
        rv_continue = findViewById(R.id.rv_continue);
        // onClick has no case for rv_continue, so the action happens in the ripple listener below,
        // after the ripple animation completes.
        rv_continue.setOnClickListener(this);
        tamtv = findViewById(R.id.tamtv);
        serchvehicle = findViewById(R.id.serchvehicle);

        rv_continue.setOnRippleCompleteListener(new TryRippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(TryRippleView rippleView) {
                // With no chosen vehicle, a snackbar is shown and the screen stays; otherwise the
                // vehicle number travels as the "Number" extra.
                if (vehicleid.isEmpty()){
                    CommonUtils.showSnackbarAlert(rv_continue, "choose vehicle");

                }else {
                    Intent intent= new Intent(activity,NewReplaceTagInvoceActivity.class);
                    intent.putExtra("Number", vehicleid);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.addnewvehicle:

                // The amount extra is passed as the string "500", not as a number.
                startActivity(new Intent(activity, SelectVehicleNumberActivity.class).putExtra("amount", "500"));

                break;

        }
    }

    private void validate() {
    }
}
