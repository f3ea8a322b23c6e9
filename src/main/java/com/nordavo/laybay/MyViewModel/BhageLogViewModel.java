/*
 * Posts the user id, amount and vehicle number to PaymentSeBhageHueLog and returns the raw map
 * reply through a LiveData that LiveCall fills once.
 */
package com.nordavo.laybay.MyViewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;

import java.util.Map;

/**
 * Logs a payment the user left without paying.
 */
public class BhageLogViewModel extends ViewModel {

    /**
     * Each call sends its own request, so calling it twice sends two requests, each with its own
     * LiveData.
     */
    public LiveData<Map> backData(final Activity activity, String user_id, String amount, String vehicleNumber) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).PaymentSeBhageHueLog(user_id, amount, vehicleNumber));
    }
}
