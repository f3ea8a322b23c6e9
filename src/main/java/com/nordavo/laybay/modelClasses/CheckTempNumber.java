package com.nordavo.laybay.modelClasses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the wallet-state request: whether the wallet is active and whether the user has a
 * temporary vehicle number.
 */
public class CheckTempNumber {

    @SerializedName("response")
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {

        @SerializedName("success")
        private Boolean success;
        @SerializedName("temp")
        private Boolean temp;

        public Boolean getSuccess() {
            return success;
        }

        public Boolean getTemp() {
            return temp;
        }
    }
}
