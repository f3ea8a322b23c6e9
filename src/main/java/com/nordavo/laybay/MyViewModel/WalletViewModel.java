/*
 * Makes three wallet calls, each through LiveCall, so every call gets its own single-value
 * LiveData: the balance, a refund request, and the order list. They share no state, so a caller
 * that shows the balance after a refund must request it again.
 */
package com.nordavo.laybay.MyViewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.modelClasses.GetWalletModel;
import com.nordavo.laybay.modelClasses.RequestInvoiceModel;

import java.util.Map;

/**
 * The wallet: balance, refund requests and transactions.
 */
public class WalletViewModel extends ViewModel {

    public LiveData<GetWalletModel> getWalletModelLiveData(final Activity activity, String user_id) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).user_wallet_amount(user_id));
    }

    /**
     * A refund request sends both order_id and order_meta_id along with the user id.
     */
    public LiveData<Map> Refund(final Activity activity, String user_id, String order_id, String order_meta_id) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).refund_request(user_id, order_id, order_meta_id));
    }

    /**
     * The transactions come from get_orders and are parsed as RequestInvoiceModel.
     */
    public LiveData<RequestInvoiceModel> requestInvoiceModelLiveData(final Activity activity, String user_id) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).get_orders(user_id));
    }
}
