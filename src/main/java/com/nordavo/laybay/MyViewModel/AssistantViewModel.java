/*
 * Sends a support call request with the user id, number, subject and chosen time to the server,
 * and returns the map reply through LiveCall's single-value LiveData.
 */
package com.nordavo.laybay.MyViewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;

import java.util.Map;

/**
 * Support call requests.
 */
public class AssistantViewModel extends ViewModel {

    /**
     * The four strings are passed on as given; nothing here checks them, so callers must validate
     * them first.
     */
    public LiveData<Map> scheduleCall(final Activity activity, String user_id, String user_number, String subject, String timenings) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).scheduleacall(user_id, user_number, subject, timenings));
    }
}
