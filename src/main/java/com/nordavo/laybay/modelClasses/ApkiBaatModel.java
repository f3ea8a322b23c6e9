/*
 * Gson maps JSON into this type: a "response" array of Response entries, each with a success flag
 * and a "data" array of Datum entries holding one notification string. A key missing from the JSON
 * leaves its field null.
 */
package com.nordavo.laybay.modelClasses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the home heading request: the first data entry's notification is the heading.
 */
public class ApkiBaatModel {

    @SerializedName("response")
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {

        /**
         * This is a boxed Boolean, so it is null when the key is missing, and unboxing that null
         * throws.
         */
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

        @SerializedName("notification")
        private String notification;

        public String getNotification() {
            return notification;
        }
    }
}
