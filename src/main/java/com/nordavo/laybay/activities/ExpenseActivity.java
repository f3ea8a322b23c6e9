/*
 * Lists the user's vehicle expenses and reloads them each time the screen resumes, so returning
 * from Add_Vehicle_Expense shows new entries. onCreate binds the views and listeners, and onResume
 * calls getexpense. getexpense empties the shared list, shows progress and fetches expenses for
 * the stored user id. On success, each element of the first response entry's "data" array becomes
 * an Expense_model added to list. A new ExpenseAdapter over that list is then set on the
 * RecyclerView. The floating button opens the add screen, and back leaves.
 */
package com.nordavo.laybay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavo.laybay.Adapters.ExpenseAdapter;
import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.modelClasses.Expense_model;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ExpenseActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recycler_view;
    private ImageView back;
    /**
     * Created once and reused across loads: getexpense clears and refills this same instance,
     * which the adapter also holds.
     */
    private List<Expense_model> list = new ArrayList<>();
    private FloatingActionButton add_exp;
    TextView mainTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense);
        mainTitle=findViewById(R.id.mainTitle);
        mainTitle.setText("Expense Management");

        // SetUps sets listeners on views that initView looks up, so initView must run first.
        initView();
        SetUps();
    }

    private void SetUps() {
        add_exp.setOnClickListener(this);
        back.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        getexpense();
    }

    private void initView() {
        recycler_view = findViewById(R.id.recycler_view);
        back = findViewById(R.id.back);
        add_exp = findViewById(R.id.add_exp);
        // A vertical LinearLayoutManager gives a single-column scrolling list; RecyclerView shows
        // nothing without a layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_exp:
                // The add screen starts on top; when it finishes, onResume here reloads the list.
                startActivity(new Intent(this, Add_Vehicle_Expense.class));

                break;
            case R.id.back:
                onBackPressed();
                break;
        }

    }


    public void getexpense() {
        // Clearing first keeps a refetch from duplicating rows that earlier loads added. The
        // adapter showing the list is told, so it never shows rows that are gone.
        if (list != null) {
            list.clear();
            if (recycler_view.getAdapter() != null) {
                recycler_view.getAdapter().notifyDataSetChanged();
            }
        }

        // Progress is shown before the connectivity check and is dismissed on every branch below.
        CommonUtils.showProgress(this, "");

        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.dismissProgress();
            CommonUtils.showSnackbarAlert(recycler_view, "Network Issue");
        } else {
            ApiSevice request = ApiClient.getApiClient().create(ApiSevice.class);
            Call<ResponseBody> call = request.get_vehicle_expense(App.getAppPreference().GetString("User_id"));
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                    // It is dismissed first so every outcome hides it, including a parse error.
                    CommonUtils.dismissProgress();
                    if (response.isSuccessful()) {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);

                            JSONArray jsonArray = jsonObject.getJSONArray("response");
                            JSONObject obj = jsonArray.getJSONObject(0);
                            // getBoolean accepts a boolean or the string "true" or "false". A
                            // false status leaves list empty and sets no new adapter.
                            boolean status = obj.getBoolean("success");
                            if (status == true) {

                                JSONArray data = obj.getJSONArray("data");

                                for (int i = 0; i < data.length(); i++) {


                                    JSONObject jsonObject1 = data.getJSONObject(i);

                                    // optString returns "" for missing fields, so a partial record
                                    // still becomes a row; the fifth argument is always empty.
                                    Expense_model expense_model = new Expense_model(
                                            jsonObject1.optString("paid_to"),
                                            jsonObject1.optString("amount"),
                                            jsonObject1.optString("date"),
                                            jsonObject1.optString("notes"),
                                            "",
                                            jsonObject1.optString("vehicle")

                                    );

                                    // Rows keep the server's order; for example, a "data" array of
                                    // three objects gives three rows.
                                    list.add(expense_model);
                                }

                                // Each successful load creates a new adapter over the same list
                                // rather than reusing the old one.
                                ExpenseAdapter adapter = new ExpenseAdapter(ExpenseActivity.this, list);
                                recycler_view.setAdapter(adapter);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    // Only a failure whose message is exactly "connect timed out" shows a
                    // snackbar; other failures end silently.
                    if ("connect timed out".equals(t.getMessage())) {
                        CommonUtils.showSnackbarAlert(recycler_view, "Network Issue");

                    }
                }
            });

        }
    }
}
