/*
 * Gson target: a "response" array of Response entries, each with a success flag and a list of
 * Detail entries. Each Detail holds an id, subject, date-time text, agent message and a status
 * code, all as Strings. A key missing from the JSON leaves its field null.
 */
package com.nordavo.laybay.modelClasses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the ticket-history request: status "0" pending, "1" completed, "2" rejected.
 */
public class TicketHistoryModel {

    @SerializedName("response")
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {

        @SerializedName("success")
        private Boolean success;
        /**
         * This list is read from the "details" key rather than "data", so a server answer that
         * uses "data" leaves it null.
         */
        @SerializedName("details")
        private List<Detail> details;

        public Boolean getSuccess() {
            return success;
        }

        public List<Detail> getDetails() {
            return details;
        }
    }

    public static class Detail {

        @SerializedName("id")
        private String id;
        @SerializedName("subject")
        private String subject;
        @SerializedName("date_time")
        private String dateTime;
        @SerializedName("agent_message")
        private String agentMessage;
        /**
         * The status is a string code, so a caller must compare it as text; null or an unlisted
         * value matches no branch.
         */
        @SerializedName("status")
        private String status;

        public String getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getAgentMessage() {
            return agentMessage;
        }

        public String getStatus() {
            return status;
        }
    }
}
