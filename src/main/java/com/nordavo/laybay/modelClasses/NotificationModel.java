/*
 * Gson target: a "response" array of Response entries, each with a success flag and a "data" array
 * of Datum entries holding a user type, a title and a notification text. A key missing from the
 * JSON leaves its field null.
 */
package com.nordavo.laybay.modelClasses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the notification request: user_type "single" is a personal message, "all" a message for
 * everyone.
 */
public class NotificationModel {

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

        /**
         * Because the type is plain text, a caller that splits personal messages from shared ones
         * must compare the exact strings, and a null or unknown value matches neither.
         */
        @SerializedName("user_type")
        private String userType;
        @SerializedName("title")
        private String title;
        @SerializedName("notification")
        private String notification;

        public String getUserType() {
            return userType;
        }

        public String getTitle() {
            return title;
        }

        public String getNotification() {
            return notification;
        }
    }
}
