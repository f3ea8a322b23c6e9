/*
 * Shows a state picker, a city picker that appears once a state's cities load, and a list of
 * agencies for the chosen city. onCreate wires the views and calls get_state, which fills the
 * parallel State_name/State_id lists and binds them to sp_state. Picking a state calls get_city
 * with the matching id, which rebuilds city_name/city_id and rebinds sp_city. Picking a real city
 * calls get_agancy, which turns the response into Agancy_Model rows for the RecyclerView. All
 * three requests expect the same envelope: a top-level "response" array whose first object holds a
 * "success" flag and, on success, a "data" array.
 */
package com.nordavo.laybay.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavo.laybay.Adapters.AgencyAdapter;
import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.modelClasses.Agancy_Model;
import com.nordavo.laybay.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Office_LocationsActivity extends AppCompatActivity {

    //hooks
    Spinner sp_state, sp_city;
    RecyclerView recyclerView;
    LinearLayout city_layout;
    Button btn_find;
    private ImageView back;
    private TextView txt_location, mainTitle;
    TextView tx_page_name, txt_select_your_state, txt_select_your_city;
    /**
     * Raw list of Agancy_Model items, replaced with a new list on every agency response and handed
     * to a new AgencyAdapter.
     */
    List agancy_list;
    AgencyAdapter adapter;

    //arraylist
    ArrayList<String> State_name;
    /**
     * Parallel to State_name: index i of one list describes the same state as index i of the
     * other, and index 0 is the placeholder with id "0".
     */
    ArrayList<String> State_id;
    /**
     * Reassigned on every city response and kept parallel to city_name. It is null until the first
     * get_city response, but sp_city has no items to select before then.
     */
    ArrayList<String> city_name;
    ArrayList<String> city_id;

    //progressdialog
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office__locations);

        //for page name
        mainTitle=findViewById(R.id.mainTitle);
        mainTitle.setText("Locations");
        //back arrow
        back = (ImageView) findViewById(R.id.back);
        txt_location=findViewById(R.id.txt_location);
        city_layout=findViewById(R.id.city_layout);
        txt_select_your_state=findViewById(R.id.txt_select_your_state);
        txt_select_your_city=findViewById(R.id.txt_select_your_city);

        //arraylist initialization
        State_name=new ArrayList<>();
        // get_state appends to both state lists without clearing them, so they must exist before
        // the call at the end of onCreate.
        State_id=new ArrayList<>();

        //Spinner
        sp_city=(Spinner)findViewById(R.id.sp_city);

        //rv
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);


        sp_state=(Spinner)findViewById(R.id.sp_state);
        btn_find=(Button) findViewById(R.id.btn_find);

        //onclick
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 is the "Select Your State" placeholder, so red marks that no state is
                // chosen and green marks a real one.
                if (i==0)
                {
                    txt_select_your_state.setTextColor(Color.parseColor("#FF3300"));
                }
                else
                {
                    txt_select_your_state.setTextColor(Color.parseColor("#4CAF50"));
                }
                // Runs for every position, including the placeholder, so picking index 0 requests
                // cities for id "0". Because both lists are built in step, position i always maps
                // to the right id.
                get_city(State_id.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The city placeholder fetches nothing, so the agency list from an earlier city
                // stays on screen.
                if (i==0)
                {
                    txt_select_your_city.setTextColor(Color.parseColor("#FF3300"));
                }
                else
                {
                    txt_select_your_city.setTextColor(Color.parseColor("#4CAF50"));
                    // Example: with city_name [Select Your City, A, B], picking position 2 sends
                    // the id stored for B.
                    get_agancy(city_id.get(i));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txt_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity after starting MainActivity removes this activity and those below
                // it in the task, so Back does not return here.
                Intent i=new Intent(Office_LocationsActivity.this,MainActivity.class);
                startActivity(i);
                finishAffinity();
            }
        });

        // Called after every listener is attached, so the state adapter it binds later reaches a
        // spinner that is already wired.
        get_state();

    }


    //get agancy
    public void get_agancy(String city_id)
    {
        // When offline, only a snackbar anchored to sp_city is shown and no request is sent; the
        // current list stays as it is.
        if(!CommonUtils.isNetworkConnected(this)){

            CommonUtils.showSnackbarAlert(sp_city,"Network Issue");

        }else{
            // Retrofit on Android delivers these callbacks on the main thread, which is why the
            // views can be touched directly inside them.
            ApiClient.getApiClient().create(ApiSevice.class).get_agency(city_id).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Non-2xx responses are ignored without any message.
                    if(response.isSuccessful()){
                        try {

                            // A fresh list per response keeps agencies of an earlier city from
                            // mixing with the new ones.
                            agancy_list=new ArrayList();
                            String y=response.body().string();
                            JSONObject object=new JSONObject(y);
                            JSONArray response1=object.getJSONArray("response");
                            // Only the first element of "response" is read; an empty array throws
                            // and ends in the catch below.
                            JSONObject ob=response1.getJSONObject(0);
                            Boolean status=ob.getBoolean("success");
                            if(status) {
                                JSONArray response2 = ob.getJSONArray("data");
                                for (int i = 0; i < response2.length(); i++) {
                                    JSONObject zero = response2.getJSONObject(i);
                                    String agancy_name = zero.optString("agency_name");
                                    String agancy_address = zero.optString("agency_address");
                                    String contact_number = zero.optString("agency_contact_number");
                                    String agency_contact_number2 = zero.optString("agency_contact_number2");
                                    String agancy_image;
                                    try{
                                        // getString throws when "agancy_image" is absent, and the
                                        // catch turns that into an empty string. The other fields
                                        // use optString, which gives "" for a missing key.
                                        agancy_image = zero.getString("agancy_image");

                                    }catch (Exception e){
                                        agancy_image = "";
                                    }

                                    agancy_list.add(new Agancy_Model(agancy_name,agancy_address,contact_number,agency_contact_number2,agancy_image));

                                }
                                // A new adapter and layout manager are set on each success,
                                // replacing whatever the RecyclerView showed before.
                                adapter=new AgencyAdapter(Office_LocationsActivity.this,agancy_list);


                                //recycler view methods
                                LinearLayoutManager manager=new LinearLayoutManager(Office_LocationsActivity.this,RecyclerView.VERTICAL,false);
                                recyclerView.setLayoutManager(manager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(adapter);
                            }
                            else{
                                // The agencies of an earlier city go. optString shows an empty
                                // toast if the server sends no "message".
                                recyclerView.setAdapter(null);
                                Toast.makeText(getApplicationContext(), ob.optString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // A malformed body is only logged, and the RecyclerView keeps its
                            // previous contents.
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    String a=t.getMessage();

                    // Only a failure whose message is exactly "connect timed out" shows the
                    // snackbar; every other failure is silent.
                    if ("connect timed out".equals(a)){

                        CommonUtils.showSnackbarAlert(sp_city,"Network Issue");
                    }
                }
            });
        }
    }


    //get city
    public void get_city(String state_id)
    {
        // When offline, sp_city keeps its previous adapter, so cities of the earlier state can
        // still be picked.
        if(!CommonUtils.isNetworkConnected(this)){

            CommonUtils.showSnackbarAlert(sp_city,"Network Issue");

        }else{
            ApiClient.getApiClient().create(ApiSevice.class).get_city(state_id).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if(response.isSuccessful()){
                        try {
                            // Both lists start with a placeholder ("Select Your City", "0") so
                            // position 0 of sp_city never names a real city and the positions
                            // match between the lists.
                            city_name=new ArrayList<>();
                            city_id=new ArrayList<>();
                            city_name.add("Select Your City");
                            city_id.add("0");
                            String y=response.body().string();
                            JSONObject object=new JSONObject(y);
                            JSONArray response1=object.getJSONArray("response");
                            JSONObject ob=response1.getJSONObject(0);
                            Boolean status=ob.getBoolean("success");
                            if(status) {
                                // The city row is shown only when the server reports success for
                                // this state. Otherwise it is hidden, which also covers the state
                                // placeholder's id "0".
                                city_layout.setVisibility(View.VISIBLE);
                                JSONArray response2 = ob.getJSONArray("data");
                                for (int i = 0; i < response2.length(); i++) {
                                    JSONObject zero = response2.getJSONObject(i);
                                    String id = zero.optString("id");
                                    String name = zero.optString("city_name");
                                    city_name.add(name);
                                    city_id.add(id);
                                }
                            }
                            else{
                                city_layout.setVisibility(View.GONE);
                            }
                            // Bound even when success is false, leaving only the placeholder in
                            // sp_city. Setting a new adapter replaces the previous state's cities.
                            ArrayAdapter<String> aa = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item,city_name);
                            sp_city.setAdapter(aa);
                        }catch (Exception e){
                            // A parse error after the lists were reset leaves city_id holding only
                            // the placeholder while sp_city may still show the old adapter.
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    String a=t.getMessage();

                    // Same rule as for agencies: only the exact timeout message is reported.
                    if ("connect timed out".equals(a)){

                        CommonUtils.showSnackbarAlert(sp_city,"Network Issue");
                    }
                }
            });
        }
    }



    //dropdown
    public void get_state()
    {
        // The placeholder is added before the network check. When offline, however, no adapter is
        // bound, so sp_state stays empty.
        State_name.add("Select Your State");
        State_id.add("0");

        if(!CommonUtils.isNetworkConnected(this)){

            CommonUtils.showSnackbarAlert(sp_city,"Network Issue");

        }else{
            ApiClient.getApiClient().create(ApiSevice.class).get_state().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if(response.isSuccessful()){
                        try {

                            String y=response.body().string();
                            JSONObject object=new JSONObject(y);
                            JSONArray response1=object.getJSONArray("response");
                            JSONObject ob=response1.getJSONObject(0);
                            Boolean status=ob.getBoolean("success");
                            if(status) {
                                JSONArray response2 = ob.getJSONArray("data");
                                for (int i = 0; i < response2.length(); i++) {
                                    JSONObject zero = response2.getJSONObject(i);
                                    String state_id = zero.optString("id");
                                    String state_name = zero.optString("state_name");
                                    State_name.add(state_name);
                                    State_id.add(state_id);
                                }
                            }

                            // Bound whether or not success was true; on failure the spinner offers
                            // only the placeholder.
                            ArrayAdapter<String> aa = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item,State_name);
                            sp_state.setAdapter(aa);

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    String a=t.getMessage();

                    if ("connect timed out".equals(a)){

                        CommonUtils.showSnackbarAlert(sp_city,"Network Issue");
                    }
                }
            });
        }

    }
}
