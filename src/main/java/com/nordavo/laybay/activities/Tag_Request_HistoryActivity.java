/*
 * Shows the user's tag replacement orders in a list and lets a row send a refund request for that
 * order. On creation getOrders shows a progress indicator, checks connectivity, and fetches the
 * orders for the User_id stored in app preferences. A successful reply is parsed into
 * Tag_History_model rows that are bound to the RecyclerView. The adapter's Choose callback passes
 * the tapped row's order id to RefundRequest, which sends the request and shows a success dialog
 * when the reply is successful. A false success flag or a non-success HTTP reply opens the no-data
 * dialog, and both dialogs leave the screen when OK is tapped.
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

import com.nordavo.laybay.Adapters.Tag_Request_history_Adapter;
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

public class Tag_Request_HistoryActivity extends AppCompatActivity {
    Tag_Request_history_Adapter adapter;
    /**
     * This list is rebuilt on each successful load. The adapter callback indexes into it by
     * position to find the order id for a refund.
     */
    List<Tag_History_model> order_list;
    ImageView im_back;
    private TextView mainTitle;
    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag__request__history);
        mainTitle=findViewById(R.id.mainTitle);
        mainTitle.setText("Tag Replace History");
        im_back=findViewById(R.id.back);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getOrders();
    }
    public void getOrders() {
        // The progress indicator is shown before the network check, so every exit path below has
        // to dismiss it, the offline branch included.
        CommonUtils.showProgress(Tag_Request_HistoryActivity.this, "");

            if (!CommonUtils.isNetworkConnected(Tag_Request_HistoryActivity.this)) {

                CommonUtils.dismissProgress();
                CommonUtils.showSnackbarAlert(im_back, "Network Issue");

            } else {
                ApiSevice apiInterface = ApiClient.getApiClient().create(ApiSevice.class);
                Call<ResponseBody> userCall = apiInterface.tag_orders_his(App.getAppPreference().GetString("User_id"));
                userCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // It is dismissed first so the indicator closes whether the parsing that
                        // follows succeeds, fails or throws.
                        CommonUtils.dismissProgress();


                        if (response.isSuccessful()) {
                            try {
                                String responseString = response.body().string();
                                JSONObject jsonObject = new JSONObject(responseString);
                                // The expected reply is an object whose response array holds, at
                                // index 0, an object with a success flag and a data array of
                                // orders.
                                JSONArray jsonResponce = jsonObject.getJSONArray("response");

                                // An empty response array throws here. The catch below only prints
                                // the trace, so neither a list nor a dialog appears.
                                JSONObject jsonObject1 = jsonResponce.getJSONObject(0);
                                if (jsonObject1.getBoolean("success")) {
                                    order_list = new ArrayList<>();
                                    JSONArray jsonArray = jsonObject1.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        // optString turns missing fields into empty strings. The
                                        // exception is agent_id, because getString throws when it
                                        // is absent, and that aborts the whole list through the
                                        // catch. pickUpVerifyStatus is read from the outer object,
                                        // so every row gets the same value.
                                        Tag_History_model order = new Tag_History_model(
                                                jsonObject2.optString("id"),
                                                jsonObject2.optString("vehicle_amount"),
                                                jsonObject2.optString("date"),
                                                jsonObject2.optString("order_status"),
                                                jsonObject2.optString("vehicle_number"),
                                                jsonObject2.optString("pickup_code"),
                                                jsonObject2.getString("agent_id"),
                                                jsonObject1.optString("pickUpVerifyStatus")
                                        );
                                        order_list.add(order);
                                    }

                                    // The list view is looked up and wired only once a successful
                                    // reply has arrived.
                                    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
                                    adapter = new Tag_Request_history_Adapter(order_list, Tag_Request_HistoryActivity.this, new Tag_Request_history_Adapter.SelectId() {
                                        @Override
                                        public void Choose(int pos) {
                                            // pos is the adapter position, which is used as an
                                            // index into order_list, the same list the adapter was
                                            // built from.
                                            RefundRequest(order_list.get(pos).getOrder_id());
                                        }
                                    });
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Tag_Request_HistoryActivity.this, LinearLayoutManager.VERTICAL, false);
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(adapter);

                                } else {
                                    OpenDialog();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            OpenDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        CommonUtils.dismissProgress();

                        // Only a failure whose message is exactly this timeout text shows the
                        // network alert. Any other failure just closes the progress indicator.
                        if ("connect timed out".equals(t.getMessage())) {
                            CommonUtils.showSnackbarAlert(im_back, "Network Issue");

                        }

                    }
                });
            }

    }
    /**
     * Sends a refund request for one order under the stored User_id. Only a successful HTTP reply
     * shows the success dialog, and the response body is not read. On failure the method only
     * closes the progress indicator.
     */
    private void RefundRequest(String order_id) {

        CommonUtils.showProgress(Tag_Request_HistoryActivity.this, "");

            ApiSevice apiInterface = ApiClient.getApiClient().create(ApiSevice.class);
            Call<Map> userCall = apiInterface.replaceTagRefund(App.getAppPreference().GetString("User_id"),order_id);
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
                    CommonUtils.dismissProgress();

                }
            });

    }
    /**
     * The dialog is built from the no-data layout. Its OK button calls onBackPressed, which leaves
     * this screen, and then dismisses the dialog.
     */
    private void OpenDialog() {

        ViewGroup viewGroup = this.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.no_data_found_popup, viewGroup, false);
        Button btn_ok=dialogView.findViewById(R.id.buttonOk);
        TextView textData=dialogView.findViewById(R.id.textData);
        TextView titleMsg=dialogView.findViewById(R.id.titleMsg);
        titleMsg.setText("Sorry");
        textData.setText("You don't have Tag Request History");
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
    /**
     * This has the same structure as OpenDialog but uses the general dialog layout and a success
     * message, and its OK button also leaves the screen.
     */
    private void OpenDialog1() {

        ViewGroup viewGroup = this.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        Button btn_ok=dialogView.findViewById(R.id.buttonOk);
        TextView textData=dialogView.findViewById(R.id.textData);
        TextView titleMsg=dialogView.findViewById(R.id.titleMsg);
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
