/*
 * Asks the server for the last recharge invoice number, with no user argument, and returns it as a
 * single-value LiveData from LiveCall.
 */
package com.nordavo.laybay.MyViewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.modelClasses.GetRechargeInvoiceNumberModel;

/**
 * The last recharge invoice number.
 */
public class InvoiceNumberViewModel extends ViewModel {

    /**
     * The activity serves only as the anchor for LiveCall's error snackbar.
     */
    public LiveData<GetRechargeInvoiceNumberModel> getRechargeInvoiceNumberModelLiveData(final Activity activity) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).getInvoiceNumber());
    }
}
