/*
 * Gson target: a "response" array of Response entries, each with a success flag and a "data" array
 * of Datum entries holding one id. The id is reached through getResponse(), getData() and getId(),
 * and each step is null when its key is absent.
 */
package com.nordavo.laybay.modelClasses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the open-ticket request: the id of the user's latest ticket.
 */
public class GetTicketIdModel {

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

        public String getId() {
            return id;
        }
    }
}
