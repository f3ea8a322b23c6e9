package com.nordavo.laybay.MyViewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.modelClasses.CheckVersion;
import com.nordavo.laybay.modelClasses.NotificationModel;
import com.nordavo.laybay.util.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app version check and the user's notifications.
 * Each call returns a new LiveData that gets the reply body once, so observing the result of
 * a repeated call never re-delivers an earlier reply. On a failed call nothing is delivered and
 * a snackbar tells the user.
 */
public class CheckVersionViewModel extends ViewModel {

    public LiveData<CheckVersion> checkVersionLiveData(final Activity activity) {
        final MutableLiveData<CheckVersion> data = new MutableLiveData<>();
        ApiClient.getApiClient().create(ApiSevice.class).checkVersion().enqueue(new Callback<CheckVersion>() {
            @Override
            public void onResponse(Call<CheckVersion> call, Response<CheckVersion> response) {
                if (response.body() != null) {
                    data.setValue(response.body());
                } else {
                    CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Server Error Try Again Later.");
                }
            }

            @Override
            public void onFailure(Call<CheckVersion> call, Throwable t) {
                CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Network Issue");
            }
        });
        return data;
    }

    public LiveData<NotificationModel> notificationModelLiveData(final Activity activity, String userNumber) {
        final MutableLiveData<NotificationModel> data = new MutableLiveData<>();
        ApiClient.getApiClient().create(ApiSevice.class).notification(userNumber).enqueue(new Callback<NotificationModel>() {
            @Override
            public void onResponse(Call<NotificationModel> call, Response<NotificationModel> response) {
                if (response.body() != null) {
                    data.setValue(response.body());
                } else {
                    CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Server Error Try Again Later.");
                }
            }

            @Override
            public void onFailure(Call<NotificationModel> call, Throwable t) {
                CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Network Issue");
            }
        });
        return data;
    }
}
