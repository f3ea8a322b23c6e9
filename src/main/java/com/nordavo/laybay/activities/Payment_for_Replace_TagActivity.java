/*
 * Shows a success screen after an order, then loads the agency for the user's saved city into an
 * agency card. onCreate reads the order extras from the launching intent, wires the location link
 * and calls getdata. The Retrofit callback in getdata fills in the agency's name, contact number,
 * address and image, or hides the card when the server reports no success. Back navigation always
 * returns to MainActivity and finishes the activities beneath this one.
 */
package com.nordavo.laybay.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;
import com.nordavo.laybay.util.ConstantData;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class Payment_for_Replace_TagActivity extends AppCompatActivity  {


    ImageView im_image,im_back;
    TextView txt_agancy_name,txt_address,txt_number,txt_location,tx_page_name,txt_addmore,txt_pick_up_code;
    LinearLayout agancy_data;
     /**
      * Read from the intent extras in onCreate and kept for the life of the activity; nothing else
      * in this class reassigns them.
      */
     String order_id,order_date,pickup_code;
     ProgressDialog pd;
    private TextView mainTitle;

    @Override
    public void onBackPressed() {
        // Back never returns to the previous screen: it opens MainActivity, and finishAffinity
        // finishes this activity and those below it in the task with the same affinity.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);        finishAffinity();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_for__replace__tag);


        mainTitle=findViewById(R.id.mainTitle);
        mainTitle.setText("Success");
        agancy_data =findViewById(R.id.agancy_data);
        im_image = findViewById(R.id.im_image);
        txt_agancy_name = findViewById(R.id.txt_agancy_name);
        txt_address = findViewById(R.id.txt_address);
        txt_number = findViewById(R.id.txt_number);
        txt_pick_up_code =findViewById(R.id.txt_pick_up_code);
        // The launching intent must carry extras, because getExtras() returns null when there are
        // none and these calls would then throw.
        order_id  = getIntent().getExtras().getString("order_id");
        order_date= getIntent().getExtras().getString("order_date");
        pickup_code = getIntent().getExtras().getString("pickup_code");
        // The label always shows this fixed masked text; the pickup_code read above is not put on
        // screen.
        txt_pick_up_code.setText("Pickup Code is:- "+"********");
        im_back = findViewById(R.id.back);
        // The toolbar back icon is hidden, so only the system back key reaches onBackPressed.
        im_back.setVisibility(View.GONE);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        txt_location = findViewById(R.id.txt_location);
        txt_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Office_LocationsActivity.class));
            }
        });
        getdata();
    }


    public void  getdata(){
        // The progress dialog is shown before the connectivity check, which is why the offline
        // branch must dismiss it itself.
        CommonUtils.showProgress(this, "");
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.dismissProgress();
            CommonUtils.showSnackbarAlert(txt_location, "Network Issue");

        }else{

            // The city comes from saved preferences. On Android, Retrofit delivers enqueue
            // callbacks on the main thread, so the views can be updated directly.
            ApiClient.getApiClient().create(ApiSevice.class).get_agent_details(App.getAppPreference().GetString("city")).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    CommonUtils.dismissProgress();
                    if (response.isSuccessful()) {
                        try {
                            String result = response.body().string();
                            JSONObject jsonResponse = new JSONObject(result);
                            // The expected shape is {"response":[{"success":..,"data":[{..}]}]},
                            // and only the first element of each array is read.
                            JSONObject jsonObject = jsonResponse.getJSONArray("response").getJSONObject(0);
                            if (jsonObject.getBoolean("success")) {

                                JSONObject jsonObject1 = jsonObject.getJSONArray("data").getJSONObject(0);

                                // optString returns "" for a missing key, so an absent field
                                // blanks its view instead of throwing.
                                txt_agancy_name.setText(jsonObject1.optString("agency_name"));
                                txt_number.setText(jsonObject1.optString("agency_contact_number"));
                                txt_address.setText(jsonObject1.optString("agency_address"));
                                // The image URL is image_url followed directly by agancy_image;
                                // for example, a value of "a.png" loads image_url plus "a.png".
                                Glide.with(getApplicationContext())
                                        .load(ConstantData.image_url + jsonObject1.optString("agancy_image"))
                                        .into(im_image);

                            }else {
                                agancy_data.setVisibility(View.GONE);
                            }



                        } catch (Exception e) {
                            // Malformed JSON, a missing array or an empty data array
                            // (getJSONObject(0) throws) ends up here and is only logged, so the
                            // card keeps its layout defaults.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    // Only a connect timeout gives the user a message; any other failure just
                    // dismisses the progress dialog.
                    if ("connect timed out".equals(t.getMessage())) {
                        CommonUtils.showSnackbarAlert(txt_location, "No Internet");

                    }

                }
            });
        }


    }





}
