/*
 * Takes the new registration number, checks its length, stores it in the shared singleton and
 * opens the invoice screen with it as the "vehicleNumber" extra. The invoice screen's order
 * request later reads the stored value back from the singleton.
 */
package com.nordavo.laybay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;

public class UpdateVehicleNumberActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView maintitle;
    private ImageView back;
    private EditText et_number;
    private Button btn_continue;
    private TextView tempNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_vehicle_number);
        maintitle =findViewById(R.id.mainTitle);
        maintitle.setText("Update New R.C.");
        initView();
        SetUps();
    }

    private void initView() {
        et_number = findViewById(R.id.et_number);
        btn_continue = findViewById(R.id.btn_continue);
        back = findViewById(R.id.back);
        tempNumber = findViewById(R.id.tempNumber);
        // The label changes only when the caller passed a "VehicleNumber" extra (capital V);
        // otherwise the layout's own text stays.
        if(getIntent().getStringExtra("VehicleNumber")!=null)
        tempNumber.setText("Change Temporary Number has "+getIntent().getStringExtra("VehicleNumber"));
    }

    private void SetUps() {
        back.setOnClickListener(this);
        btn_continue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_continue:
                String number=et_number.getText().toString();
                if(number.isEmpty()){
                    CommonUtils.showSnackbarAlert(et_number,"enter vehicle number");
                }
                else if(number.length()<6||number.length()>10){
                    CommonUtils.showSnackbarAlert(et_number,"enter valid vehicle number");
                }else {
                    // This must happen before starting the invoice screen, because its make_order
                    // reads the vehicle number from the singleton, not from the extra.
                    App.getSinltonPojo().setVehicle_number(number);
                    Intent intent= new Intent(UpdateVehicleNumberActivity.this, UpdateVehicleInvoiceActivity.class);
                    intent.putExtra("vehicleNumber",number);
                    startActivity(intent);
                    // Finishing removes this screen, so Back from the invoice skips past it.
                    finish();
                }
                break;
        }
    }
}
