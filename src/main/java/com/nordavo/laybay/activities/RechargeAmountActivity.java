/*
 * Collects a recharge amount and forwards it to vehicle selection. The header shows the stored
 * user name and number. The continue button accepts only a non-empty amount of at least 500 that
 * is a multiple of 100, and passes it on as a string extra. It then finishes, so back from the
 * next screen does not return here.
 */
package com.nordavo.laybay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;
import com.nordavo.laybay.util.TryRippleView;

public class RechargeAmountActivity extends AppCompatActivity {

    private EditText et_ammountData;
    private TextView userName, userNumber, mainTite;
    private TryRippleView rv_continue;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_amount);

        initView();
        SetUps();
    }

    private void initView() {

        et_ammountData = findViewById(R.id.et_ammountData);
        userName = findViewById(R.id.userName);
        userNumber = findViewById(R.id.userNumber);
        rv_continue = findViewById(R.id.rv_continue);
        back = findViewById(R.id.back);
        mainTite = findViewById(R.id.mainTitle);
        mainTite.setText("Add Recharge Amount");

    }

    private void SetUps() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Name and number come from the preference keys "name" and "number" saved elsewhere in the
        // app.
        userName.setText(App.getAppPreference().GetString("name"));
        userNumber.setText(App.getAppPreference().GetString("number"));
        rv_continue.setOnRippleCompleteListener(new TryRippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(TryRippleView rippleView) {
                String amount = et_ammountData.getText().toString();

                if (amount.isEmpty()) {
                    CommonUtils.showSnackbarAlert(et_ammountData, "enter amount");
                } else {
                    // For example, "1250" clears the 500 minimum, but 1250 % 100 = 50, so it is
                    // rejected. "1500" passes both checks and is forwarded as "1500".
                    int amoutnt = Integer.parseInt(amount);
                    if (amoutnt >= 500) {
                        if ((amoutnt % 100) == 0) {
                            Intent intent = new Intent(RechargeAmountActivity.this, SelectVehicleNumberActivity.class);
                            intent.putExtra("amount", String.valueOf(amoutnt));
                            startActivity(intent);
                            // Finishing here keeps the amount screen out of the back stack once an
                            // amount has been accepted.
                            finish();
                        } else {
                            CommonUtils.showSnackbarAlert(et_ammountData, "enter amount multiple of 100");
                        }
                    } else {
                        CommonUtils.showSnackbarAlert(et_ammountData, "enter minimum 500");
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
