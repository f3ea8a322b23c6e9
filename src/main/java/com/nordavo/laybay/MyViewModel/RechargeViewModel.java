package com.nordavo.laybay.MyViewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.modelClasses.GetRechargeVehicleModel;
import com.nordavo.laybay.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's recharge vehicles: list, add, and change a vehicle's recharge amount.
 * Each call returns a new LiveData that gets the reply body once, so observing the result of
 * a repeated call never re-delivers an earlier reply. On a failed call nothing is delivered and
 * a snackbar tells the user.
 */
public class RechargeViewModel extends ViewModel {

    public LiveData<GetRechargeVehicleModel> getRechargeVehicleModelLiveData(final Activity activity, String user_id) {
        final MutableLiveData<GetRechargeVehicleModel> data = new MutableLiveData<>();
        ApiClient.getApiClient().create(ApiSevice.class).getRechargeVehicle(user_id).enqueue(new Callback<GetRechargeVehicleModel>() {
            @Override
            public void onResponse(Call<GetRechargeVehicleModel> call, Response<GetRechargeVehicleModel> response) {
                if (response.body() != null) {
                    data.setValue(response.body());
                } else {
                    CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Server Error Try Again Later.");
                }
            }

            @Override
            public void onFailure(Call<GetRechargeVehicleModel> call, Throwable t) {
                CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Network Issue");
            }
        });
        return data;
    }

    public LiveData<Map> AddNewVehicle(final Activity activity, String user_id, String amount, String number, String vehical_type, String type) {
        final MutableLiveData<Map> data = new MutableLiveData<>();
        ApiClient.getApiClient().create(ApiSevice.class).addVehicle(user_id, amount, number, vehical_type, type).enqueue(new Callback<Map>() {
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

    public LiveData<Map> updateRechargeAmount(final Activity activity, String user_id, String re_id, String amount) {
        final MutableLiveData<Map> data = new MutableLiveData<>();
        ApiClient.getApiClient().create(ApiSevice.class).updateAmoumnt(user_id, re_id, amount).enqueue(new Callback<Map>() {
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
