package com.nordavo.laybay.MyViewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.util.CommonUtils;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Document uploads: RC, driving licence, id proof front and back, PAN card.
 * Each call returns a new LiveData that gets the reply body once, so observing the result of
 * a repeated call never re-delivers an earlier reply. On a failed call nothing is delivered and
 * a snackbar tells the user.
 */
public class ProfileViewModel extends ViewModel {

    public LiveData<Map> updateRcdata(final Activity activity, RequestBody userId, RequestBody vechile_id, MultipartBody.Part file) {
        final MutableLiveData<Map> data = new MutableLiveData<>();
        ApiClient.getApiClient().create(ApiSevice.class).rc_update(userId, vechile_id, file).enqueue(new Callback<Map>() {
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

    public LiveData<Map> updateDLdata(final Activity activity, RequestBody userId, RequestBody vechile_id, RequestBody re_vehicle_no, MultipartBody.Part file) {
        final MutableLiveData<Map> data = new MutableLiveData<>();
        ApiClient.getApiClient().create(ApiSevice.class).dl_update(userId, vechile_id, re_vehicle_no, file).enqueue(new Callback<Map>() {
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

    public LiveData<Map> updateFronIdImage(final Activity activity, RequestBody userId, MultipartBody.Part file) {
        final MutableLiveData<Map> data = new MutableLiveData<>();
        ApiClient.getApiClient().create(ApiSevice.class).frondId(userId, file).enqueue(new Callback<Map>() {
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

    public LiveData<Map> updateBackIdImage(final Activity activity, RequestBody userId, MultipartBody.Part file) {
        final MutableLiveData<Map> data = new MutableLiveData<>();
        ApiClient.getApiClient().create(ApiSevice.class).backId(userId, file).enqueue(new Callback<Map>() {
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

    public LiveData<Map> updatePanCardImage(final Activity activity, RequestBody userId, MultipartBody.Part file) {
        final MutableLiveData<Map> data = new MutableLiveData<>();
        ApiClient.getApiClient().create(ApiSevice.class).updatePanCardImage(userId, file).enqueue(new Callback<Map>() {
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
