package com.nordavo.laybay.MyViewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Marks a recharge vehicle as selected ("1") or not ("0") on the server.
 * Each call returns a new LiveData that gets the reply body once, so observing the result of
 * a repeated call never re-delivers an earlier reply. On a failed call nothing is delivered and
 * a snackbar tells the user.
 */
public class OrderViewModel extends ViewModel {

    public LiveData<Map> StatusUpDate(final Activity activity, String user_id, String re_id, String re_status) {
        final MutableLiveData<Map> data = new MutableLiveData<>();
        ApiClient.getApiClient().create(ApiSevice.class).updaterechargeststus(user_id, re_id, re_status).enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if (response.body() != null) {
                    data.setValue(response.body());
                } else {
                    CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Server Error Try Again Later.");
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Network Issue");
            }
        });
        return data;
    }
}
