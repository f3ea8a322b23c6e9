package com.nordavo.laybay.MyViewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.modelClasses.GetWalletModel;
import com.nordavo.laybay.modelClasses.RequestInvoiceModel;
import com.nordavo.laybay.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The wallet: balance, refund requests and transactions.
 * Each call returns a new LiveData that gets the reply body once, so observing the result of
 * a repeated call never re-delivers an earlier reply. On a failed call nothing is delivered and
 * a snackbar tells the user.
 */
public class WalletViewModel extends ViewModel {

    public LiveData<GetWalletModel> getWalletModelLiveData(final Activity activity, String user_id) {
        final MutableLiveData<GetWalletModel> data = new MutableLiveData<>();
        ApiClient.getApiClient().create(ApiSevice.class).user_wallet_amount(user_id).enqueue(new Callback<GetWalletModel>() {
            @Override
            public void onResponse(Call<GetWalletModel> call, Response<GetWalletModel> response) {
                if (response.body() != null) {
                    data.setValue(response.body());
                } else {
                    CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Server Error Try Again Later.");
                }
            }

            @Override
            public void onFailure(Call<GetWalletModel> call, Throwable t) {
                CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Network Issue");
            }
        });
        return data;
    }

    public LiveData<Map> Refund(final Activity activity, String user_id, String order_id, String order_meta_id) {
        final MutableLiveData<Map> data = new MutableLiveData<>();
        ApiClient.getApiClient().create(ApiSevice.class).refund_request(user_id, order_id, order_meta_id).enqueue(new Callback<Map>() {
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

    public LiveData<RequestInvoiceModel> requestInvoiceModelLiveData(final Activity activity, String user_id) {
        final MutableLiveData<RequestInvoiceModel> data = new MutableLiveData<>();
        ApiClient.getApiClient().create(ApiSevice.class).get_orders(user_id).enqueue(new Callback<RequestInvoiceModel>() {
            @Override
            public void onResponse(Call<RequestInvoiceModel> call, Response<RequestInvoiceModel> response) {
                if (response.body() != null) {
                    data.setValue(response.body());
                } else {
                    CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Server Error Try Again Later.");
                }
            }

            @Override
            public void onFailure(Call<RequestInvoiceModel> call, Throwable t) {
                CommonUtils.showSnackbarAlert(activity.findViewById(android.R.id.content), "Network Issue");
            }
        });
        return data;
    }
}
