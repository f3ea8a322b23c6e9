/*
 * Checks two fields, posts them with Retrofit and, on a successful reply, copies the first user
 * record into app preferences before moving on. validate runs first and calls login only when both
 * fields are filled. login owns the progress dialog and dismisses it on every path of the
 * callback. Other screens read the saved keys, such as "User_id", so the key names must stay the
 * same across them.
 */
package com.nordavo.laybay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.modelClasses.LoginModel;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in with mobile number and password. On success the session is stored and the permission
 * screen opens; otherwise the server's message is shown.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back;
    private TextView mainTitle;
    private EditText et_number, et_password;
    private Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("Login");
        back = findViewById(R.id.back);
        et_number = findViewById(R.id.et_number);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);
        back.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                validate();
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    private void validate() {
        String number = et_number.getText().toString().trim();
        // The password is not trimmed, so spaces count as part of it, while the number is trimmed.
        String password = et_password.getText().toString();

        // The number is checked first; with both fields empty, only the number message shows.
        if (TextUtils.isEmpty(number)) {
            CommonUtils.showSnackbarAlert(et_number, "Please enter Mobile Number");
        } else if (TextUtils.isEmpty(password)) {
            CommonUtils.showSnackbarAlert(et_number, "Please enter Password");
        } else {
            login(number, password);
        }
    }

    private void login(String number, String password) {
        // The progress dialog opens before the connectivity check, so the offline branch dismisses
        // it right away.
        CommonUtils.showProgress(this, "");
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.dismissProgress();
            CommonUtils.showSnackbarAlert(et_number, "Network Issue");
        } else {
            // Each login builds a new Retrofit through ApiClient, which uses the base URL current
            // at that moment.
            ApiSevice request = ApiClient.getApiClient().create(ApiSevice.class);
            request.userLogin(number, password).enqueue(new Callback<LoginModel>() {
                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    CommonUtils.dismissProgress();
                    // A non-2xx reply or an empty body dismisses the progress and shows no
                    // message.
                    if (response.isSuccessful() && response.body() != null) {
                        // The reply wraps its result in a list, and only the first element is
                        // read.
                        LoginModel.Response result = response.body().getResponse().get(0);
                        if (result.getSuccess()) {
                            // The first data entry is taken as the signed-in user.
                            LoginModel.Datum user = result.getData().get(0);
                            // "Token" is saved as the fixed string "1", not as a value from the
                            // server.
                            App.getAppPreference().SaveString("Token", "1");
                            App.getAppPreference().SaveString("User_id", user.getUserId());
                            App.getAppPreference().SaveString("name", user.getUserName());
                            App.getAppPreference().SaveString("number", user.getUserNumber());
                            App.getAppPreference().SaveString("dateofbirth", user.getUserDateOfBirth());
                            App.getAppPreference().SaveString("imagePath", user.getUserImage());
                            App.getAppPreference().SaveString("city", user.getUserCity());
                            App.getAppPreference().SaveString("rc_upload", user.getRcUpload());
                            // finish takes the login screen off the back stack, so back from the
                            // next screen does not return here.
                            startActivity(new Intent(LoginActivity.this, PermissionActivity.class));
                            finish();
                        } else {
                            // When success is false, the server's own message is shown.
                            CommonUtils.showSnackbarAlert(et_number, result.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    // Only a failure with the message "connect timed out" gets a snackbar; other
                    // failures show nothing.
                    if ("connect timed out".equals(t.getMessage())) {
                        CommonUtils.showSnackbarAlert(et_number, "Network Issue");
                    }
                }
            });
        }
    }
}
