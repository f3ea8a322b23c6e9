/*
 * Lists the signed-in user's orders and lets the user ask for a refund on one of them after a
 * confirmation. getOrders shows a progress indicator and fetches orders for the "User_id"
 * preference. It builds Order_model rows for OrderHistoryAdapter, or opens a "no order history"
 * popup when the server reports failure or the HTTP status is not successful. Tapping a row opens
 * OpenAlert, whose "Yes" button calls SubmitRequest through WalletViewModel.Refund. On success
 * OpenDialog1 appears, and its button calls getOrders again to reload the list.
 */
package com.nordavo.laybay.activities;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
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

import com.google.gson.internal.LinkedTreeMap;
import com.nordavo.laybay.Adapters.OrderHistoryAdapter;
import com.nordavo.laybay.MyViewModel.WalletViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.modelClasses.Order_model;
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

public class Order_HistoryActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    //imagview
    ImageView im_back;

    //adapter
    OrderHistoryAdapter adapter;
    /**
     * Rebuilt by each successful getOrders. The row callback reads this field by position, so it
     * always indexes the latest list.
     */
    List<Order_model> order_list;
    private TextView mainTitle;

    private WalletViewModel viewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order__history);

        //for page name
        mainTitle=findViewById(R.id.mainTitle);
        mainTitle.setText("Order History");

        //back imageview
        im_back=(ImageView)findViewById(R.id.back);

        // Scoped to this activity, so the same WalletViewModel instance serves every refund
        // request made from this screen.
        viewModel = ViewModelProviders.of(this).get(WalletViewModel.class);

        //imageview onCLick
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        //get orders
        getOrders();
    }

    public void getOrders(){
        // The progress is dismissed offline and in both Retrofit callbacks.
        CommonUtils.showProgress(this, "");
        if(!CommonUtils.isNetworkConnected(this)){
            CommonUtils.dismissProgress();
            CommonUtils.showSnackbarAlert(im_back,"Network Issue");

        }else{
            // The user id comes from the "User_id" preference; the request runs asynchronously and
            // answers on the main thread.
            ApiClient.getApiClient().create(ApiSevice.class).get_orders2(App.getAppPreference().GetString("User_id")).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Dismissed before any parsing, so the indicator closes even when parsing
                    // later throws.
                    CommonUtils.dismissProgress();
                    if (response.isSuccessful()) {
                        try {

                            String y=response.body().string();
                            JSONObject object=new JSONObject(y);
                            JSONArray response1=object.getJSONArray("response");
                            JSONObject ob=response1.getJSONObject(0);
                            Boolean status=ob.getBoolean("success");

                            if(status) {
                                order_list=new ArrayList<>();
                                JSONArray response2=ob.getJSONArray("data");
                                for(int i=0;i<response2.length();i++){

                                    JSONObject zero=response2.getJSONObject(i);
                                    String order_id=zero.optString("order_id");
                                    String amount=zero.optString("order_recharge_amount");
                                    String order_date=zero.optString("order_date");
                                    String order_status=zero.optString("order_status");
                                    String admin_msg=zero.optString("admin_message");
                                    String title=zero.optString("title");
                                    String id=zero.optString("id");
                                    // Unlike the optString fields, getString throws when
                                    // "admin_id" is missing. The exception ends in the catch below
                                    // with no list and no popup.
                                    String admin_id=zero.getString("admin_id");

                                    order_list.add(new Order_model(order_id,amount,order_date,order_status,admin_msg,title, id,admin_id));
                                }

                                // Looked up here rather than in onCreate. Each reload attaches a
                                // new adapter and layout manager.
                                recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
                                adapter=new OrderHistoryAdapter(order_list, Order_HistoryActivity.this, new OrderHistoryAdapter.Choose() {
                                    @Override
                                    public void Select(int position) {
                                        // The adapter's position maps straight to order_list. Both
                                        // the order's order_id and its id field are passed on to
                                        // the refund request.
                                        OpenAlert(order_list.get(position).getOrder_id(),order_list.get(position).getId());
                                    }
                                });

                                //recycler view methods
                                LinearLayoutManager manager=new LinearLayoutManager(Order_HistoryActivity.this,RecyclerView.VERTICAL,false);
                                recyclerView.setLayoutManager(manager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(adapter);
                            }
                            else {
                                // A response with success false is treated the same as having no
                                // orders.
                                OpenDialog();
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    else {
                        OpenDialog();
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    String a=t.getMessage();
                    // Only the exact "connect timed out" message is reported; other failures just
                    // close the progress indicator.
                    if ("connect timed out".equals(a)){
                        CommonUtils.showSnackbarAlert(im_back,"Network Issue");
                    }
                }
            });

        }

    }


    private void OpenAlert(final String order_id, String idData)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you Sure?");
        // Cancelable, so Back or a tap outside closes the dialog without sending a refund request.
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The request is started before the dialog closes; its result arrives
                        // later through the LiveData observer.
                        SubmitRequest(order_id, idData);
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }



    private void OpenDialog()
    {
        // The activity's content view is passed as parent only so the popup layout gets layout
        // parameters; attachToRoot is false.
        ViewGroup  viewGroup =findViewById(android.R.id.content);

        View dialogView= LayoutInflater.from(this).inflate(R.layout.no_data_found_popup,viewGroup,false);

        Button btn=dialogView.findViewById(R.id.buttonOk);

        TextView title=dialogView.findViewById(R.id.textData);
        TextView titleMsg=dialogView.findViewById(R.id.titleMsg);
        titleMsg.setText("Sorry");

        title.setText("You don't have Order History");

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder=new AlertDialog.Builder(this);

        //setting the view of the builder to our custom view that we already  inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog=builder.create();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the whole activity, because with no orders the screen has nothing to
                // show, and then dismisses the popup.
                onBackPressed();

                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void SubmitRequest(String order_id, String idData)
    {
        // Each call registers a new observer tied to this activity's lifecycle, and the map it
        // receives is read as a parsed JSON body.
        viewModel.Refund(this,App.getAppPreference().GetString("User_id"),order_id,idData).observe(this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                // The map's "response" entry is a list whose first element is a LinkedTreeMap; an
                // empty list or a missing key throws here.
                ArrayList arr=(ArrayList)map.get("response");
                LinkedTreeMap map1=(LinkedTreeMap)arr.get(0);
                // Compared as text, ignoring case, so both a boolean true and the string "true"
                // count as success. Anything else shows the server's "message".
                if (map1.get("success").toString().equalsIgnoreCase("true"))
                {
                    OpenDialog1();
                }
                else {
                    CommonUtils.showSnackbarAlert(im_back, map1.get("message").toString());
                }
            }
        });
    }
    private void OpenDialog1()
    {
        ViewGroup  viewGroup =findViewById(android.R.id.content);

        // Uses the my_dialog layout, unlike the no-data popup, with the same buttonOk, textData
        // and titleMsg ids.
        View dialogView= LayoutInflater.from(this).inflate(R.layout.my_dialog,viewGroup,false);

        Button btn=dialogView.findViewById(R.id.buttonOk);

        TextView title=dialogView.findViewById(R.id.textData);
        TextView titleMsg=dialogView.findViewById(R.id.titleMsg);
        titleMsg.setText("Success");

        title.setText("Your Request Submit Successfully");

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder=new AlertDialog.Builder(this);

        //setting the view of the builder to our custom view that we already  inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog=builder.create();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reloads the order list so the refunded order shows its new state, then closes
                // the dialog.
                getOrders();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
