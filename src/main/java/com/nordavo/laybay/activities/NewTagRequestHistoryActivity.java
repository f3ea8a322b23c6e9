/*
 * Loads the signed-in user's new tag orders from the server, shows them as a vertical list, and
 * lets a row's callback post a refund request for that row's order. getOrders runs once from
 * onCreate. Its callback parses the JSON into Tag_History_model rows in order_list, and the
 * adapter's Choose callback indexes that same list to find the order id. A progress dialog goes up
 * before each request and is dismissed in each callback. Pressing OK on the no-data dialog or the
 * refund confirmation closes the screen.
 */
package com.nordavo.laybay.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavo.laybay.Adapters.NewTagHistoryAdapter;
import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.modelClasses.Tag_History_model;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's new tag requests and lets a row trigger a refund request for that order.
 */
public class NewTagRequestHistoryActivity extends AppCompatActivity {
    /**
     * Built in the response callback, so it stays null until a successful list response has been
     * parsed.
     */
    NewTagHistoryAdapter adapter;
    /**
     * Rows in the order the server sent them; the adapter's row positions index this same list.
     */
    List<Tag_History_model> order_list;
    ImageView im_back;
    private TextView mainTitle;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_tag_request_history);
        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("New Tag Request History");
        im_back = findViewById(R.id.back);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // This is the only request made at start, so the list stays empty if it fails or yields no
        // rows.
        getOrders();
    }

    public void getOrders() {
        // Shown first so that the offline branch can dismiss it right away.
        CommonUtils.showProgress(NewTagRequestHistoryActivity.this, "");

        if (!CommonUtils.isNetworkConnected(NewTagRequestHistoryActivity.this)) {

            CommonUtils.dismissProgress();
            CommonUtils.showSnackbarAlert(im_back, "Network Issue");

        } else {
            ApiSevice apiInterface = ApiClient.getApiClient().create(ApiSevice.class);
            // The user id is read from the app preferences under "User_id" on each call.
            Call<ResponseBody> userCall = apiInterface.new_tag_orders_his(App.getAppPreference().GetString("User_id"));
            userCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Dismissed before parsing, so the progress goes away on every HTTP outcome,
                    // including a parse error.
                    CommonUtils.dismissProgress();

                    if (response.isSuccessful()) {
                        try {
                            // Expected shape: {"response":[{"success":bool,"pickUpVerifyStatus":..,"data":[...]}]}.
                            String responseString = response.body().string();
                            JSONObject jsonObject = new JSONObject(responseString);
                            JSONArray jsonResponce = jsonObject.getJSONArray("response");

                            // Only the first element of "response" is read; an empty array throws
                            // into the catch and nothing is shown.
                            JSONObject jsonObject1 = jsonResponce.getJSONObject(0);
                            if (jsonObject1.getBoolean("success")) {
                                // A fresh list replaces any earlier one. A success with an empty
                                // "data" array gives an empty list and no no-data dialog.
                                order_list = new ArrayList<>();
                                JSONArray jsonArray = jsonObject1.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    // optString turns missing fields into "". The last argument
                                    // comes from the outer response object, so every row gets the
                                    // same pickUpVerifyStatus.
                                    Tag_History_model order = new Tag_History_model(
                                            jsonObject2.optString("id"),
                                            jsonObject2.optString("vehicle_amount"),
                                            jsonObject2.optString("date"),
                                            jsonObject2.optString("order_status"),
                                            jsonObject2.optString("vehicle_number"),
                                            jsonObject2.optString("pickup_code"),
                                            jsonObject2.optString("agent_id"),
                                            jsonObject1.optString("pickUpVerifyStatus")
                                    );
                                    order_list.add(order);
                                }

                                // Looked up here rather than in onCreate, and wired only once
                                // parsing has succeeded.
                                recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
                                adapter = new NewTagHistoryAdapter(order_list, NewTagRequestHistoryActivity.this, new NewTagHistoryAdapter.Select() {
                                    @Override
                                    public void Choose(int pos) {
                                        // pos indexes order_list, the list this adapter was built
                                        // with, so position 0 refunds the first order received.
                                        RefundRequest(order_list.get(pos).getOrder_id());
                                    }
                                });
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(NewTagRequestHistoryActivity.this, LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(adapter);

                            } else {
                                // A false success flag is treated as no history, and OK on that
                                // dialog leaves the screen.
                                OpenDialog();
                            }
                        } catch (Exception e) {
                            // A parse failure is only logged; the user sees an empty list with no
                            // message.
                            e.printStackTrace();
                        }
                    } else {
                        // Any non-2xx HTTP status also gets the no-history dialog.
                        OpenDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CommonUtils.dismissProgress();

                    // Only a connect timeout, matched by its exact message text, produces a
                    // snackbar; every other failure is silent.
                    if ("connect timed out".equals(t.getMessage())) {
                        CommonUtils.showSnackbarAlert(im_back, "Network Issue");
                    }
                }
            });
        }
    }

    /**
     * Sends a refund request for one order. Only an HTTP success shows the confirmation.
     */
    private void RefundRequest(String order_id) {

        // No connectivity check is made here; an offline call ends in onFailure, which only
        // dismisses the progress.
        CommonUtils.showProgress(NewTagRequestHistoryActivity.this, "");

        ApiSevice apiInterface = ApiClient.getApiClient().create(ApiSevice.class);
        // The body is typed as a Map but never read; only the HTTP status decides what happens.
        Call<Map> userCall = apiInterface.newTagRefund(App.getAppPreference().GetString("User_id"), order_id);
        userCall.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                CommonUtils.dismissProgress();

                if (response.isSuccessful()) {
                    OpenDialog1();
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                // No message is shown on failure, and the list stays as it was.
                CommonUtils.dismissProgress();
            }
        });
    }

    private void OpenDialog() {

        ViewGroup viewGroup = this.findViewById(android.R.id.content);
        // Inflating against the content view with attachToRoot false gives the layout its parent's
        // layout params without adding it to that parent.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.no_data_found_popup, viewGroup, false);
        Button btn_ok = dialogView.findViewById(R.id.buttonOk);
        TextView textData = dialogView.findViewById(R.id.textData);
        TextView titleMsg = dialogView.findViewById(R.id.titleMsg);
        titleMsg.setText("Sorry");
        textData.setText("You don't have New Tag Request History");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // Final so that the OK listener can dismiss this exact dialog.
        final AlertDialog alertDialog = builder.create();

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed closes this screen, and the dialog is then dismissed explicitly.
                onBackPressed();
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Refund confirmation. Its OK closes the screen the same way as the no-history dialog, so the
     * list is not reloaded after a refund.
     */
    private void OpenDialog1() {

        ViewGroup viewGroup = this.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        Button btn_ok = dialogView.findViewById(R.id.buttonOk);
        TextView textData = dialogView.findViewById(R.id.textData);
        TextView titleMsg = dialogView.findViewById(R.id.titleMsg);
        titleMsg.setText("Success");
        textData.setText("Your Request send Successfully");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
}
