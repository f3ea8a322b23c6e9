package com.nordavo.laybay.Retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nordavo.laybay.util.ConstantData;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static OkHttpClient client;

    /**
     * A Retrofit for ConstantData.base_url as it is at the time of the call, so a changed base URL
     * applies to the next request. All of them share one HTTP client.
     */
    public static Retrofit getApiClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        Gson gson = new GsonBuilder().setLenient().create();
        return new Retrofit.Builder()
                .baseUrl(ConstantData.base_url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
