/*
 * Sends one vehicle's selection flag to the server and returns the map reply through LiveCall's
 * single-value LiveData.
 */
package com.nordavo.laybay.MyViewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;

import java.util.Map;

/**
 * Marks a recharge vehicle as selected ("1") or not ("0") on the server.
 */
public class OrderViewModel extends ViewModel {

    /**
     * re_status is passed through as a string, so callers must supply "1" or "0" themselves;
     * nothing here checks it.
     */
    public LiveData<Map> StatusUpDate(final Activity activity, String user_id, String re_id, String re_status) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).updaterechargeststus(user_id, re_id, re_status));
    }
}
