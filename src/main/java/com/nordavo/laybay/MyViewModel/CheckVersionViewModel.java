/*
 * Makes two independent server reads: the app version check and the notification list for a phone
 * number. Each returns a new LiveData that LiveCall fills once, and neither depends on the other,
 * so they can be called in any order.
 */
package com.nordavo.laybay.MyViewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.modelClasses.CheckVersion;
import com.nordavo.laybay.modelClasses.NotificationModel;

/**
 * The app version check and the user's notifications.
 */
public class CheckVersionViewModel extends ViewModel {

    /**
     * Takes no request argument; the activity is used only to show LiveCall's snackbar when the
     * call fails.
     */
    public LiveData<CheckVersion> checkVersionLiveData(final Activity activity) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).checkVersion());
    }

    /**
     * Notifications are looked up by the user's number, not by the user id.
     */
    public LiveData<NotificationModel> notificationModelLiveData(final Activity activity, String userNumber) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).notification(userNumber));
    }
}
