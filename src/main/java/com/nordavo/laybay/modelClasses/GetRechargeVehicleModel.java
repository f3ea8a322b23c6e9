/*
 * Gson target: a "response" array of Response entries, each with a success flag, a message and a
 * "data" array with one Datum per vehicle. Each Datum holds the vehicle number, amount, status,
 * two type keys, make, model and five document fields, all as Strings. Keys absent from the JSON
 * leave their fields null, so a caller that checks a flag or amount must handle null as well as
 * unexpected text.
 */
package com.nordavo.laybay.modelClasses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the vehicle-list request: the user's vehicles with amount, selection status, type and
 * document flags ("1" = uploaded).
 */
public class GetRechargeVehicleModel {

    @SerializedName("response")
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {

        @SerializedName("success")
        private Boolean success;
        /**
         * The message comes with the answer whatever the value of success, so a caller can show it
         * when success is false.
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

    public static class Datum {

        @SerializedName("re_id")
        private String reId;
        @SerializedName("re_vehicle_no")
        private String reVehicleNo;
        /**
         * The amount is text, so a caller must parse it before summing the amounts of several
         * vehicles.
         */
        @SerializedName("re_recharge_amount")
        private String reRechargeAmount;
        /**
         * The status is raw text with no mapping here; any comparison against it must use the
         * exact value the server sends.
         */
        @SerializedName("re_status")
        private String reStatus;
        /**
         * re_vehicle_type and vehical_type are two separate JSON keys mapped to two separate
         * fields; nothing in this class ties one to the other.
         */
        @SerializedName("re_vehicle_type")
        private String reVehicleType;
        @SerializedName("vehical_type")
        private String vehicalType;
        @SerializedName("make")
        private String make;
        @SerializedName("model")
        private String model;
        /**
         * Each of the five document fields from rcimage to pan is read on its own, and a missing
         * key gives null rather than an empty string.
         */
        @SerializedName("rcimage")
        private String rcimage;
        @SerializedName("dlimage")
        private String dlimage;
        @SerializedName("adhaar_front")
        private String adhaarFront;
        @SerializedName("adhaar_back")
        private String adhaarBack;
        @SerializedName("pan")
        private String pan;

        public String getReId() {
            return reId;
        }

        public String getReVehicleNo() {
            return reVehicleNo;
        }

        public String getReRechargeAmount() {
            return reRechargeAmount;
        }

        public String getReStatus() {
            return reStatus;
        }

        public String getReVehicleType() {
            return reVehicleType;
        }

        public String getVehicalType() {
            return vehicalType;
        }

        public String getMake() {
            return make;
        }

        public String getModel() {
            return model;
        }

        public String getRcimage() {
            return rcimage;
        }

        public String getDlimage() {
            return dlimage;
        }

        public String getAdhaarFront() {
            return adhaarFront;
        }

        public String getAdhaarBack() {
            return adhaarBack;
        }

        public String getPan() {
            return pan;
        }
    }
}
