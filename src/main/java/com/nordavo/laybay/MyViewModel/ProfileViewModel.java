/*
 * Uploads each profile document as a multipart request through LiveCall. Every method creates its
 * own request and LiveData, so the uploads run independently and in any order. The text parts
 * arrive already wrapped as RequestBody and the image as a MultipartBody.Part, so callers must
 * build those before calling.
 */
package com.nordavo.laybay.MyViewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Document uploads: RC, driving licence, id proof front and back, PAN card.
 */
public class ProfileViewModel extends ViewModel {

    /**
     * The RC upload ties the file to a vehicle id as well as to the user.
     */
    public LiveData<Map> updateRcdata(final Activity activity, RequestBody userId, RequestBody vechile_id, MultipartBody.Part file) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).rc_update(userId, vechile_id, file));
    }

    /**
     * The licence upload also sends the vehicle number alongside the vehicle id.
     */
    public LiveData<Map> updateDLdata(final Activity activity, RequestBody userId, RequestBody vechile_id, RequestBody re_vehicle_no, MultipartBody.Part file) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).dl_update(userId, vechile_id, re_vehicle_no, file));
    }

    /**
     * The id proof front, id proof back and PAN uploads each take only the user id and the file.
     */
    public LiveData<Map> updateFronIdImage(final Activity activity, RequestBody userId, MultipartBody.Part file) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).frondId(userId, file));
    }

    public LiveData<Map> updateBackIdImage(final Activity activity, RequestBody userId, MultipartBody.Part file) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).backId(userId, file));
    }

    public LiveData<Map> updatePanCardImage(final Activity activity, RequestBody userId, MultipartBody.Part file) {
        return LiveCall.enqueue(activity, ApiClient.getApiClient().create(ApiSevice.class).updatePanCardImage(userId, file));
    }
}
