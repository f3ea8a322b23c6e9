/*
 * Gson target for the user record: a "response" array of Response entries, each with a success
 * flag, a message and a "data" array of Datum entries holding nine user fields, all as Strings.
 * GetprofileModel extends this class and adds nothing, so any field added, removed or renamed here
 * changes how both answers are parsed. A caller reads the user through getResponse(), then
 * getData(), then an element, and each step is null when its key is absent.
 */
package com.nordavo.laybay.modelClasses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the sign-in request: on success the first data entry is the signed-in user.
 */
public class LoginModel {

    @SerializedName("response")
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {

        @SerializedName("success")
        private Boolean success;
        /**
         * The message is parsed beside success, so it is there for the caller to show whichever
         * way success went.
         */
        @SerializedName("message")
        private String message;
        @SerializedName("data")
        private List<Datum> data;

        public Boolean getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public List<Datum> getData() {
            return data;
        }
    }

    /**
     * Datum is a static nested class, so Gson can build it without an outer instance; it is also
     * the element type read through GetprofileModel.
     */
    public static class Datum {

        @SerializedName("user_id")
        private String userId;
        @SerializedName("user_name")
        private String userName;
        @SerializedName("user_number")
        private String userNumber;
        @SerializedName("user_email")
        private String userEmail;
        @SerializedName("user_address")
        private String userAddress;
        /**
         * The date of birth is kept as the server's text, with no parsing or format check.
         */
        @SerializedName("user_date_of_birth")
        private String userDateOfBirth;
        @SerializedName("user_image")
        private String userImage;
        @SerializedName("user_city")
        private String userCity;
        /**
         * rcUpload is a raw string flag, and its meaning lives only in whatever comparison a
         * caller makes against it.
         */
        @SerializedName("rc_upload")
        private String rcUpload;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserNumber() {
            return userNumber;
        }

        public String getUserEmail() {
            return userEmail;
        }

        public String getUserAddress() {
            return userAddress;
        }

        public String getUserDateOfBirth() {
            return userDateOfBirth;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getUserCity() {
            return userCity;
        }

        public String getRcUpload() {
            return rcUpload;
        }
    }
}
