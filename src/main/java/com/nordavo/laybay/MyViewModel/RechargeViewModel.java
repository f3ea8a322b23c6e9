/*
 * Makes three server calls on the user's recharge vehicles, each returning a fresh LiveData that
 * LiveCall fills once. Adding a vehicle or changing an amount does not refresh any earlier list; a
 * caller that wants the new state must call getRechargeVehicleModelLiveData again.
 */
package com.nordavo.laybay.MyViewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.modelClasses.GetRechargeVehicleModel;

import java.util.Map;

/**
 * The user's recharge vehicles: list, add, and change a vehicle's recharge amount.
 */
public class RechargeViewModel extends ViewModel {

    public LiveData<GetRechargeVehicleModel> getRechargeVehicleModelLiveData(final Activity activity, String user_id) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).getRechargeVehicle(user_id));
    }

    /**
     * Five strings go to addVehicle as given: user id, amount, vehicle number, vehical_type and a
     * separate type field.
     */
    public LiveData<Map> AddNewVehicle(final Activity activity, String user_id, String amount, String number, String vehical_type, String type) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).addVehicle(user_id, amount, number, vehical_type, type));
    }

    /**
     * re_id names the vehicle whose amount is sent.
     */
    public LiveData<Map> updateRechargeAmount(final Activity activity, String user_id, String re_id, String amount) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).updateAmoumnt(user_id, re_id, amount));
    }
}
