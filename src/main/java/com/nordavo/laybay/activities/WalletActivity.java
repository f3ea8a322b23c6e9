/*
 * Shows the user's wallet balance and links to the wallet's other screens. Each onResume asks
 * WalletViewModel for the wallet of the stored "User_id" and observes the result. A successful
 * answer updates the balance label and caches the amount under the "wallet_amout" preference. The
 * buttons only start other activities or go back.
 */
package com.nordavo.laybay.activities;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavo.laybay.MyViewModel.WalletViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.GetWalletModel;
import com.nordavo.laybay.util.App;

public class WalletActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_balance;
    private Button btn_add_money, btn_request, btn_request_inoice, btn_refund_amount, btn_save_bank_details ,btn_checkout,btn_Home;
    private ImageView back;
    private WalletViewModel viewModel2;
    TextView mainTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // The view model comes from ViewModelProviders scoped to this activity, so the same
        // instance survives configuration changes.
        viewModel2 = ViewModelProviders.of(this).get(WalletViewModel.class);
        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("Acme Wallet");
        initView();
        SetUps();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume shows a new balance after returning from RechargeWallet or
        // the other screens started here.
        getWalletAmout();
    }


    private void initView() {
        tv_balance = findViewById(R.id.tv_balance);
        btn_add_money = findViewById(R.id.btn_add_money);
        btn_request = findViewById(R.id.btn_request);
        btn_request_inoice = findViewById(R.id.btn_request_inoice);
        btn_refund_amount = findViewById(R.id.btn_refund_amount);
        btn_checkout = findViewById(R.id.btn_checkout);
        btn_save_bank_details = findViewById(R.id.btn_save_bank_details);
        btn_Home = findViewById(R.id.btn_Home);
        back = findViewById(R.id.back);
    }

    private void getWalletAmout() {

        // observe is called again on each resume with this activity as lifecycle owner, so the
        // observers are removed when the activity is destroyed.
        viewModel2.getWalletModelLiveData(this, App.getAppPreference().GetString("User_id")).observe(this, new Observer<GetWalletModel>() {
            @Override
            public void onChanged(GetWalletModel getWalletModel) {
                // Reads only the first response entry; if success is false, the label keeps
                // whatever it showed before.
                if (getWalletModel.getResponse().get(0).getSuccess()) {
                    tv_balance.setText("₹" + getWalletModel.getResponse().get(0).getUserWalletAmount());
                    // Cached under the key "wallet_amout", spelled exactly so, which any reader of
                    // this preference must match.
                    App.getAppPreference().SaveString("wallet_amout", getWalletModel.getResponse().get(0).getUserWalletAmount());
                }
            }
        });
    }


    private void SetUps() {
        btn_add_money.setOnClickListener(this);
        btn_request.setOnClickListener(this);
        btn_request_inoice.setOnClickListener(this);
        btn_refund_amount.setOnClickListener(this);
        btn_checkout.setOnClickListener(this);
        btn_save_bank_details.setOnClickListener(this);
        btn_Home.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_money:
                startActivity(new Intent(WalletActivity.this, RechargeWallet.class));
                break;
            case R.id.btn_request:
                startActivity(new Intent(WalletActivity.this, RequestStatementActivity.class));
                break;
            case R.id.btn_request_inoice:
                startActivity(new Intent(WalletActivity.this, RequestInvoiceActivity.class));
                break;
                case R.id.btn_save_bank_details:
                startActivity(new Intent(WalletActivity.this,BankDetailsActivity.class));
                break;
                case R.id.btn_checkout:
                startActivity(new Intent(WalletActivity.this, Check_out_requestActivity.class));
                break;
                case R.id.back:
                onBackPressed();
                break;
            // Home does the same as back: both just leave this screen through onBackPressed.
            case R.id.btn_Home:
                onBackPressed();
                break;



        }
    }
}
