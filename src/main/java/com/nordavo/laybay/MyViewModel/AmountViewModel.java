package com.nordavo.laybay.MyViewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.modelClasses.GetHomeData;
import com.nordavo.laybay.util.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The tag prices per vehicle type.
 * Each call returns a new LiveData that gets the reply body once, so observing the result of
 * a repeated call never re-delivers an earlier reply. On a failed call nothing is delivered and
 * a snackbar tells the user.
 */
public class AmountViewModel extends ViewModel {

    public LiveData<GetHomeData> getAmout(final Activity activity) {
        final MutableLiveData<GetHomeData> data = new MutableLiveData<>();
        ApiClient.getApiClient().create(ApiSevice.class).get_amount().enqueue(new Callback<GetHomeData>() {
            @Override
            public void onResponse(Call<GetHomeData> call, Response<GetHomeData> response) {
                if (response.body() != null) {
                    data.setValue(response.body());
                } else {
                    CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Server Error Try Again Later.");
                }
            }

            @Override
            public void onFailure(Call<GetHomeData> call, Throwable t) {
                CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Network Issue");
            }
        });
        return data;
    }
}
