/*
 * Gson target: a "response" array of Response entries, each with a success flag and a wallet
 * amount given as a string.
 */
package com.nordavo.laybay.modelClasses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the wallet-balance request.
 */
public class GetWalletModel {

    @SerializedName("response")
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {

        @SerializedName("success")
        private Boolean success;
        /**
         * The balance is text, so it must be parsed before any arithmetic; it is null if the key
         * is missing.
         */
        @SerializedName("user_wallet_amount")
        private String userWalletAmount;

        public Boolean getSuccess() {
            return success;
        }

        public String getUserWalletAmount() {
            return userWalletAmount;
        }
    }
}
