/*
 * Holds four server calls for the home screen, all built on LiveCall. Each call yields its own
 * LiveData, which either gets the parsed body once or stays empty while a snackbar shows. The
 * methods share no state; the user id is the only input most of them have in common.
 */
package com.nordavo.laybay.MyViewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.modelClasses.CheckOrderIdModel;
import com.nordavo.laybay.modelClasses.CheckTempNumber;
import com.nordavo.laybay.modelClasses.GetTicketIdModel;

import java.util.Map;

/**
 * The home screen's requests, and the password change.
 */
public class HomeViewModel extends ViewModel {

    /**
     * Calls get_wallet for the user and parses the reply as CheckTempNumber.
     */
    public LiveData<CheckTempNumber> checkTempNumberLiveData(final Activity activity, String user_id) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).get_wallet(user_id));
    }

    /**
     * Calls getscheduleacall for the user and parses the reply as GetTicketIdModel.
     */
    public LiveData<GetTicketIdModel> getTicketIdModelLiveData(final Activity activity, String user_id) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).getscheduleacall(user_id));
    }

    public LiveData<CheckOrderIdModel> checkOrderIdModelLiveData(final Activity activity, String user_id) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).checkOrder(user_id));
    }

    /**
     * Both passwords are sent as given; nothing here compares them or checks their length.
     */
    public LiveData<Map> change_passwordData(final Activity activity, String user_id, String old_password, String new_password) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).change_password(user_id, old_password, new_password));
    }
}
