package com.nordavo.laybay.modelClasses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the version check: success lets the app go on, otherwise message and link feed the
 * update dialog.
 */
public class CheckVersion {

    @SerializedName("response")
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {

        @SerializedName("success")
        private Boolean success;
        @SerializedName("message")
        private String message;
        @SerializedName("link")
        private String link;

        public Boolean getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public String getLink() {
            return link;
        }
    }
}
