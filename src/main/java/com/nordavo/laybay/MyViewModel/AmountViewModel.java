/*
 * Fetches the tag price table from the server through LiveCall, so each call of getAmout sends a
 * new request and returns its own LiveData.
 */
package com.nordavo.laybay.MyViewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.modelClasses.GetHomeData;

/**
 * The tag prices per vehicle type.
 */
public class AmountViewModel extends ViewModel {

    /**
     * The LiveData gets a value once a reply with a body arrives; on a failed call it stays empty.
     */
    public LiveData<GetHomeData> getAmout(final Activity activity) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).get_amount());
    }
}
