/*
 * Gson target: a "response" array of Response entries, each with a success flag and a "data" array
 * holding one Datum per entry. Each Datum carries an id, gst and four tag charges, all as Strings.
 * A caller that adds them up must parse each value first and deal with null or non-numeric text.
 */
package com.nordavo.laybay.modelClasses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the tag-price request: one entry per vehicle type, amounts as whole-number text.
 */
public class GetHomeData {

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

        @SerializedName("id")
        private String id;
        /**
         * Like the charges, gst is text, so a caller must parse it before doing any arithmetic
         * with it.
         */
        @SerializedName("gst")
        private String gst;
        @SerializedName("tag_amount")
        private String tagAmount;
        @SerializedName("tag_security")
        private String tagSecurity;
        @SerializedName("tag_recharge")
        private String tagRecharge;
        @SerializedName("tag_service_charges")
        private String tagServiceCharges;

        public String getId() {
            return id;
        }

        public String getGst() {
            return gst;
        }

        public String getTagAmount() {
            return tagAmount;
        }

        public String getTagSecurity() {
            return tagSecurity;
        }

        public String getTagRecharge() {
            return tagRecharge;
        }

        public String getTagServiceCharges() {
            return tagServiceCharges;
        }
    }
}
