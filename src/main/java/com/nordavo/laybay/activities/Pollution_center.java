/*
 * Lists the user's vehicles and opens Pollution_Certificate for the one tapped. Each onResume asks
 * RechargeViewModel for LiveData keyed by the saved user id, and every successful emission
 * replaces detailList and builds a new adapter over it. The adapter's click callback reads the
 * tapped position from detailList and forwards number, id, make, model and type under the keys
 * Pollution_Certificate reads.
 */
package com.nordavo.laybay.activities;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nordavo.laybay.Adapters.PolluctionCenterAdaptor;
import com.nordavo.laybay.MyViewModel.RechargeViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.GetRechargeVehicleModel;
import com.nordavo.laybay.util.App;

import java.util.ArrayList;
import java.util.List;

public class Pollution_center extends  AppCompatActivity {
    private Activity activity;
    private RecyclerView rechargevehiclerv;
    /**
     * Replaced with the server's list on each successful emission; the click handler reads
     * whichever list is current at tap time.
     */
    private List<GetRechargeVehicleModel.Datum> detailList = new ArrayList<>();
    PolluctionCenterAdaptor rechargeVehiclesAdaptor;
    private RechargeViewModel viewModel;
    private TextView mainTitle;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pollution_center);
        activity = this;
        // ViewModelProviders scopes the view model to this activity, so the same instance survives
        // configuration changes such as rotation.
        viewModel = ViewModelProviders.of(this).get(RechargeViewModel.class);
        rechargevehiclerv = findViewById(R.id.carlist_polluction_center);
        rechargevehiclerv.setLayoutManager(new LinearLayoutManager(activity));
        mainTitle=findViewById(R.id.mainTitle);
        mainTitle.setText("Pollution Order");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume refreshes the list whenever the screen returns, for example after
        // leaving the certificate screen.
        getListData();
    }


    private void getListData() {
        viewModel.getRechargeVehicleModelLiveData(activity, App.getAppPreference().GetString("User_id")).observe(this, new Observer<GetRechargeVehicleModel>() {
            @Override
            public void onChanged(GetRechargeVehicleModel getRechargeVehicleModel) {
                // Only the first response entry is checked. When it reports no success, the
                // existing list and adapter stay as they were.
                if (getRechargeVehicleModel.getResponse().get(0).getSuccess() )
                {
                    // The old list is emptied before the field is pointed at the new data list.
                    if (detailList != null )
                        detailList.clear();

                    detailList = getRechargeVehicleModel.getResponse().get(0).getData();
                    // A new adapter is built on every emission, and its callbackId hook does
                    // nothing here.
                    rechargeVehiclesAdaptor = new PolluctionCenterAdaptor(activity, detailList, new PolluctionCenterAdaptor.CallbackForId() {
                        @Override
                        public void callbackId(int id) {


                        }

                        @Override
                        public void click(int Position) {
                            // Position indexes detailList, the same list given to the adapter, so
                            // the tapped row and the record read always match.
                            String vechile_number = detailList.get(Position).getReVehicleNo();
                            String vechile_id = detailList.get(Position).getReId();
                            String make= detailList.get(Position).getMake();
                            String model= detailList.get(Position).getModel();
                            String vechile_type= detailList.get(Position).getVehicalType();

                            Intent intent=new Intent(getApplicationContext(), Pollution_Certificate.class);
                            intent.putExtra("vechile_number",vechile_number);
                            intent.putExtra("vechile_id",vechile_id);
                            intent.putExtra("make",make);
                            intent.putExtra("model",model);
                            intent.putExtra("vechile_type",vechile_type);
                            startActivity(intent);

                        }

                    });
                    rechargevehiclerv.setAdapter(rechargeVehiclesAdaptor);

                }
            }
        });
    }



}
