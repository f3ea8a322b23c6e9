package com.nordavo.laybay.MyViewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.nordavo.laybay.util.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs one call of the app's server for a view model. Each call gets a new LiveData that gets the
 * reply body once, so observing the result of a repeated call never re-delivers an earlier reply.
 * On a failed call nothing is delivered and a snackbar tells the user.
 */
class LiveCall {

    static <T> LiveData<T> enqueue(final Activity activity, Call<T> call) {
        final MutableLiveData<T> data = new MutableLiveData<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.body() != null) {
                    data.setValue(response.body());
                } else {
                    CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Server Error Try Again Later.");
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Network Issue");
            }
        });
        return data;
    }
}
