/*
 * Gson target for a JSON object whose "response" array holds Response entries, each with a success
 * flag and a "data" array of Datum entries. A caller reaches an order id through getResponse(),
 * then getData(), then getOrderId() on an element. Any list or key missing from the JSON is null,
 * so each step can return null.
 */
package com.nordavo.laybay.modelClasses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the last-order request: the user's latest order id and its type.
 */
public class CheckOrderIdModel {

    @SerializedName("response")
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {

        @SerializedName("success")
        private Boolean success;
        @SerializedName("data")
        private List<Datum> data;

        public Boolean getSuccess() {
            return success;
        }

        public List<Datum> getData() {
            return data;
        }
    }

    public static class Datum {

        @SerializedName("order_id")
        private String orderId;
        /**
         * The type is kept as raw text, and any comparison against it must match the server's
         * spelling exactly.
         */
        @SerializedName("type")
        private String type;

        public String getOrderId() {
            return orderId;
        }

        public String getType() {
            return type;
        }
    }
}
