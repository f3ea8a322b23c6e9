package com.nordavo.laybay.MyViewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;

import java.util.Map;

/**
 * Clears the selection status of all of the user's recharge vehicles.
 */
public class UpdateStatusViewModel extends ViewModel {

    public LiveData<Map> liveData(final Activity activity, String user_id) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).resetStatus(user_id));
    }
}
