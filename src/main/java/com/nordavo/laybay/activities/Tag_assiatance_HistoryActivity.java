/*
 * Shows the signed-in user's support ticket history as a vertical list. onCreate binds the views
 * and the back button, then calls getOrders. When the device is online, getOrders shows a progress
 * indicator and asks the server for the ticket history of the user id stored in preferences. On a
 * successful response it copies each ticket detail into order_list as an Ass_model and attaches a
 * new adapter. On failure it only hides the progress indicator, and when offline it shows a toast
 * instead of making the request.
 */
package com.nordavo.laybay.activities;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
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
import android.widget.Toast;

import com.nordavo.laybay.Adapters.Assiatance_history_Adapter;
import com.nordavo.laybay.MyViewModel.OrderViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.modelClasses.Ass_model;
import com.nordavo.laybay.modelClasses.TicketHistoryModel;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tag_assiatance_HistoryActivity extends AppCompatActivity {
    OrderViewModel viewModel;
    ImageView im_back;
    private TextView mainTitle;

    RecyclerView recyclerView;
    Assiatance_history_Adapter adapter;

    /**
     * Rows backing the adapter; getOrders appends to this list without clearing it first, and it
     * starts empty for each new activity instance.
     */
    List<Ass_model> order_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_assiatance__history);
        viewModel = ViewModelProviders.of(this).get(OrderViewModel.class);
        im_back = findViewById(R.id.back);
        mainTitle = findViewById(R.id.mainTitle);
        recyclerView = findViewById(R.id.recyclerView);
        // Vertical orientation, not reversed, so the first ticket in the response is drawn at the
        // top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(Tag_assiatance_HistoryActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mainTitle.setText("Ticket History");

        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The fetch starts on every creation, so a recreated activity, for example after rotation,
        // requests the history again into its own fresh list.
        getOrders();
    }


    /**
     * Inflates the shared no-data popup with fixed "Sorry" texts; the OK button first calls
     * onBackPressed, leaving this screen, and then dismisses the dialog.
     */
    private void OpenDialog() {

        // The content view only supplies layout parameters for inflation; attachToRoot is false,
        // so the popup is not added to the activity's own layout.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(Tag_assiatance_HistoryActivity.this).inflate(R.layout.no_data_found_popup, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        TextView data = dialogView.findViewById(R.id.textData);
        TextView title = dialogView.findViewById(R.id.titleMsg);
        title.setText("Sorry");
        data.setText("You don't have Ticket History");
        final AlertDialog.Builder builder = new AlertDialog.Builder(Tag_assiatance_HistoryActivity.this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                alertDialog.dismiss();

            }
        });
        alertDialog.show();

    }




    /**
     * Fetches the history asynchronously; the list and adapter are filled only inside the
     * callback, so nothing is shown until the response arrives.
     */
    public void getOrders() {
        if (CommonUtils.isNetworkConnected(Tag_assiatance_HistoryActivity.this)) {
            ApiSevice apiSevice = ApiClient.getApiClient().create(ApiSevice.class);
            // The progress indicator is shown before enqueueing, and both callbacks dismiss it, so
            // it closes however the call ends.
            CommonUtils.showProgress(Tag_assiatance_HistoryActivity.this, "");
            // The user id is read from app preferences under the key "User_id" and sent as the
            // only request argument.
            Call<TicketHistoryModel> call = apiSevice.tickethistory(App.getAppPreference().GetString("User_id"));
            // enqueue returns at once; Retrofit on Android delivers these callbacks on the main
            // thread, which is why they can touch views directly.
            call.enqueue(new Callback<TicketHistoryModel>() {
                @Override
                public void onResponse(Call<TicketHistoryModel> call, Response<TicketHistoryModel> response) {

                    CommonUtils.dismissProgress();
                    // Only the first element of the response array is read. When there is no body
                    // or element, or its success flag is false, nothing is added and no adapter is set.
                    if (response.body() != null && !response.body().getResponse().isEmpty() && response.body().getResponse().get(0).getSuccess()) {
                        // Each detail maps to one row in response order, passing id, subject,
                        // date-time, agent message and status to Ass_model in that order.
                        for (int i = 0; i < response.body().getResponse().get(0).getDetails().size(); i++) {
                            order_list.add(new Ass_model(
                                    response.body().getResponse().get(0).getDetails().get(i).getId(),
                                    response.body().getResponse().get(0).getDetails().get(i).getSubject(),
                                    response.body().getResponse().get(0).getDetails().get(i).getDateTime(),
                                    response.body().getResponse().get(0).getDetails().get(i).getAgentMessage(),
                                    response.body().getResponse().get(0).getDetails().get(i).getStatus()));
                        }

                        // The adapter is built only after the loop, so it receives the complete
                        // list in one step.
                        adapter = new Assiatance_history_Adapter(Tag_assiatance_HistoryActivity.this, order_list);
                        recyclerView.setAdapter(adapter);

                    }


                }

                @Override
                public void onFailure(Call<TicketHistoryModel> call, Throwable t) {
                    // A transport failure only closes the progress indicator; no message is shown
                    // and the list stays empty.
                    CommonUtils.dismissProgress();
                }
            });

        } else {
            // Offline path: no request is made and no progress indicator is opened, only a short
            // toast.
            Toast.makeText(Tag_assiatance_HistoryActivity.this, "Network Issue", Toast.LENGTH_SHORT).show();
        }
    }
}
