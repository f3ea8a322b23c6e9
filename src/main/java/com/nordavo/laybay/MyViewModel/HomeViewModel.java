package com.nordavo.laybay.MyViewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.modelClasses.CheckOrderIdModel;
import com.nordavo.laybay.modelClasses.CheckTempNumber;
import com.nordavo.laybay.modelClasses.GetTicketIdModel;
import com.nordavo.laybay.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen's requests, and the password change.
 * Each call returns a new LiveData that gets the reply body once, so observing the result of
 * a repeated call never re-delivers an earlier reply. On a failed call nothing is delivered and
 * a snackbar tells the user.
 */
public class HomeViewModel extends ViewModel {

    public LiveData<CheckTempNumber> checkTempNumberLiveData(final Activity activity, String user_id) {
        final MutableLiveData<CheckTempNumber> data = new MutableLiveData<>();
        ApiClient.getApiClient().create(ApiSevice.class).get_wallet(user_id).enqueue(new Callback<CheckTempNumber>() {
            @Override
            public void onResponse(Call<CheckTempNumber> call, Response<CheckTempNumber> response) {
                if (response.body() != null) {
                    data.setValue(response.body());
                } else {
                    CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Server Error Try Again Later.");
                }
            }

            @Override
            public void onFailure(Call<CheckTempNumber> call, Throwable t) {
                CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Network Issue");
            }
        });
        return data;
    }

    public LiveData<GetTicketIdModel> getTicketIdModelLiveData(final Activity activity, String user_id) {
        final MutableLiveData<GetTicketIdModel> data = new MutableLiveData<>();
        ApiClient.getApiClient().create(ApiSevice.class).getscheduleacall(user_id).enqueue(new Callback<GetTicketIdModel>() {
            @Override
            public void onResponse(Call<GetTicketIdModel> call, Response<GetTicketIdModel> response) {
                if (response.body() != null) {
                    data.setValue(response.body());
                } else {
                    CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Server Error Try Again Later.");
                }
            }

            @Override
            public void onFailure(Call<GetTicketIdModel> call, Throwable t) {
                CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Network Issue");
            }
        });
        return data;
    }

    public LiveData<CheckOrderIdModel> checkOrderIdModelLiveData(final Activity activity, String user_id) {
        final MutableLiveData<CheckOrderIdModel> data = new MutableLiveData<>();
        ApiClient.getApiClient().create(ApiSevice.class).checkOrder(user_id).enqueue(new Callback<CheckOrderIdModel>() {
            @Override
            public void onResponse(Call<CheckOrderIdModel> call, Response<CheckOrderIdModel> response) {
                if (response.body() != null) {
                    data.setValue(response.body());
                } else {
                    CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Server Error Try Again Later.");
                }
            }

            @Override
            public void onFailure(Call<CheckOrderIdModel> call, Throwable t) {
                CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Network Issue");
            }
        });
        return data;
    }

    public LiveData<Map> change_passwordData(final Activity activity, String user_id, String old_password, String new_password) {
        final MutableLiveData<Map> data = new MutableLiveData<>();
        ApiClient.getApiClient().create(ApiSevice.class).change_password(user_id, old_password, new_password).enqueue(new Callback<Map>() {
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
