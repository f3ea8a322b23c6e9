/*
 * Lets the signed-in user change their password. onCreate gets a HomeViewModel, binds the fields
 * and wires the submit view to validate. validate checks the three inputs and only then calls
 * changePassword, which observes the LiveData returned by the view model, with this activity as
 * lifecycle owner. The observer reads the first entry of the map's "response" list and shows its
 * message in a snackbar. On success it also opens a dialog whose OK button leaves the screen. The
 * user id is read from the app preference key "User_id".
 */
package com.nordavo.laybay.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.LinkedTreeMap;
import com.nordavo.laybay.MyViewModel.HomeViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;

import java.util.ArrayList;
import java.util.Map;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_oldpassword,et_newpassword,et_confirmpassowrd;
    private Activity activity;
    private HomeViewModel viewModel;

    private ImageView back;
    private TextView mainTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // is returned after a configuration change.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        // Kept as the context for the toasts and for the view model call in changePassword.
        activity=this;
        initView();
        // Setup dereferences mainTitle and back, which initView assigns, so it must run after
        // initView or it throws NullPointerException.
        Setup();


    // The submit view is looked up here and not kept in a field; tapping it is the only route to
    // the network call.
    findViewById(R.id.rv_register).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            validate();
        }
    });

    }
    private void validate() {

        String oldpassword = et_oldpassword.getText().toString();
        String newpassword = et_newpassword.getText().toString();
        String confirmpassword = et_confirmpassowrd.getText().toString();


        // TextUtils.isEmpty treats an empty string as empty, so if any one of the three fields is
        // blank, the user gets a single snackbar and nothing is sent.
        if (TextUtils.isEmpty(oldpassword) || TextUtils.isEmpty(newpassword) || TextUtils.isEmpty(confirmpassword)) {
            CommonUtils.showSnackbarAlert(et_oldpassword, "Fill Mandetory Fields");
        }else if(oldpassword.isEmpty()){
            Toast.makeText(activity, "Please enter a Valid Password", Toast.LENGTH_SHORT).show();
        }else if(newpassword.isEmpty()){
            Toast.makeText(activity, "Please enter a Valid Password", Toast.LENGTH_SHORT).show();
        }else if(!newpassword.equals(confirmpassword)){
            Toast.makeText(activity, "Password does Not Match!", Toast.LENGTH_SHORT).show();
        }else{

            changePassword(oldpassword,newpassword);
        }
    }
    private void changePassword(String oldpassword, String newpassword) {
        // Each call registers a new observer; because it is tied to this activity's lifecycle,
        // updates stop once the activity is destroyed.
        viewModel.change_passwordData(activity, App.getAppPreference().GetString("User_id"),oldpassword,newpassword).observe(ChangePasswordActivity.this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {

                // The map is expected to hold Gson-parsed JSON: "response" is a list whose first
                // element is an object. An empty list makes get(0) throw.
                ArrayList result = (ArrayList) map.get("response");
                LinkedTreeMap resone = (LinkedTreeMap) result.get(0);
                // The value is compared as text ignoring case, so a JSON boolean true and the
                // string "TRUE" both count as success.
                if(resone.get("success").toString().equalsIgnoreCase("true")){

                    LinkedTreeMap resone2 = (LinkedTreeMap) result.get(0);

                    CommonUtils.showSnackbarAlert(et_confirmpassowrd, resone2.get("message").toString());
                    OpenDialog();

                }else{

                    LinkedTreeMap resone2 = (LinkedTreeMap) result.get(0);

                    CommonUtils.showSnackbarAlert(et_confirmpassowrd, resone2.get("message").toString());
                }
            }
        });
    }

    private void OpenDialog(){

        // The content root is passed only so inflate can take layout params from it; attachToRoot
        // false leaves attaching the view to the dialog.
        ViewGroup viewGroup = findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        TextView text_data = dialogView.findViewById(R.id.textData);
        text_data.setText("Password Changed Successfully");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed finishes this screen first, and then the dialog is dismissed.
                onBackPressed();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    private void initView() {

        mainTitle=findViewById(R.id.mainTitle);
        back=findViewById(R.id.back);
        et_oldpassword = findViewById(R.id.et_oldpassword);
        et_newpassword = findViewById(R.id.et_newpassword);
        et_confirmpassowrd = findViewById(R.id.et_confirmpassowrd);




    }

    private void Setup () {

        mainTitle.setText("Change Password");
        back.setOnClickListener(this);
    }

    /**
     * Only the back view is routed here; the submit view has its own listener.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.back){
            onBackPressed();
        }

    }
}
