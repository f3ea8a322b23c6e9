/*
 * Loads the profile for the id stored under "User_id" and fills the text views, while three rows
 * open the document, support status and expense screens. onCreate runs initViews before setting
 * listeners and before getProfile, because both use the view fields. The profile is fetched only
 * in onCreate, so coming back from a child screen does not refresh it.
 */
package com.nordavo.laybay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.modelClasses.GetprofileModel;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;
import com.nordavo.laybay.util.ConstantData;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the user's profile from the server, with rows that open document upload, support status
 * and expense management.
 */
public class NewProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back;
    private TextView mainTitle, tv_name, tv_number, tv_email, tv_dob, tv_address, tv_city;
    private CircleImageView iv_profile;
    private LinearLayout ll_upload_document, ll_support_status, ll_expense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_profile);
        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("Profile");
        initViews();
        back.setOnClickListener(this);
        ll_upload_document.setOnClickListener(this);
        ll_support_status.setOnClickListener(this);
        ll_expense.setOnClickListener(this);
        getProfile();
    }

    private void initViews() {
        back = findViewById(R.id.back);
        iv_profile = findViewById(R.id.iv_profile);
        tv_name = findViewById(R.id.tv_name);
        tv_number = findViewById(R.id.tv_number);
        tv_email = findViewById(R.id.tv_email);
        tv_dob = findViewById(R.id.tv_dob);
        tv_address = findViewById(R.id.tv_address);
        tv_city = findViewById(R.id.tv_city);
        ll_upload_document = findViewById(R.id.ll_upload_document);
        ll_support_status = findViewById(R.id.ll_support_status);
        ll_expense = findViewById(R.id.ll_expense);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_upload_document:
                // Each row starts its screen on top, and this screen stays in the back stack.
                startActivity(new Intent(this, NewUploadDocumentActivity.class));
                break;
            case R.id.ll_support_status:
                startActivity(new Intent(this, Tag_assiatance_HistoryActivity.class));
                break;
            case R.id.ll_expense:
                startActivity(new Intent(this, ExpenseActivity.class));
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    private void getProfile() {
        // The progress dialog opens before the connectivity check, so every branch below must
        // dismiss it.
        CommonUtils.showProgress(this, "");
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.dismissProgress();
            CommonUtils.showSnackbarAlert(tv_name, "Network Issue");
        } else {
            ApiSevice request = ApiClient.getApiClient().create(ApiSevice.class);
            request.getProfileData(App.getAppPreference().GetString("User_id")).enqueue(new Callback<GetprofileModel>() {
                @Override
                public void onResponse(Call<GetprofileModel> call, Response<GetprofileModel> response) {
                    CommonUtils.dismissProgress();
                    // A non-2xx reply or a null body dismisses the progress and shows nothing.
                    if (response.isSuccessful() && response.body() != null) {
                        // The first response element holds the success flag, the message and the
                        // data.
                        GetprofileModel.Response result = response.body().getResponse().get(0);
                        if (result.getSuccess()) {
                            // Only the first data entry is displayed.
                            GetprofileModel.Datum profile = result.getData().get(0);
                            // A null field shows as empty text, since TextView treats null as an
                            // empty string.
                            tv_name.setText(profile.getUserName());
                            tv_number.setText(profile.getUserNumber());
                            tv_email.setText(profile.getUserEmail());
                            tv_dob.setText(profile.getUserDateOfBirth());
                            tv_address.setText(profile.getUserAddress());
                            tv_city.setText(profile.getUserCity());
                            // Without an image the layout's default profile picture stays.
                            if (!TextUtils.isEmpty(profile.getUserImage())) {
                                Glide.with(NewProfileActivity.this)
                                        .load(ConstantData.image_url + profile.getUserImage())
                                        .into(iv_profile);
                            }
                        } else {
                            // When success is false, the server's message is shown under the name
                            // field.
                            CommonUtils.showSnackbarAlert(tv_name, result.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetprofileModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    // Only a failure with the message "connect timed out" shows a message; other
                    // failures just clear the progress.
                    if ("connect timed out".equals(t.getMessage())) {
                        CommonUtils.showSnackbarAlert(tv_name, "Network Issue");
                    }
                }
            });
        }
    }
}
