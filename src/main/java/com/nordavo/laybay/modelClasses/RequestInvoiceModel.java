/*
 * Gson target: a "response" array of Response entries, each with a success flag and a "data" array
 * of Datum entries, one per wallet transaction. Unlike the other answer types, Datum has a setter
 * for each field, so a caller can change a parsed entry afterwards. Every value is a String,
 * including the amounts and the type code.
 */
package com.nordavo.laybay.modelClasses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the wallet-transaction request: transaction_type "1" is a credit, "0" a debit.
 */
public class RequestInvoiceModel {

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
         * Gson fills these private fields directly and does not call the setters, so a setter only
         * runs when a caller uses it after parsing.
         */
        @SerializedName("id")
        private String id;
        @SerializedName("user_id")
        private String userId;
        @SerializedName("order_id")
        private String orderId;
        @SerializedName("date")
        private String date;
        @SerializedName("details")
        private String details;
        /**
         * The type is compared as text, so a value other than the two the server uses, or null
         * when the key is missing, counts as neither kind.
         */
        @SerializedName("transaction_type")
        private String transactionType;
        @SerializedName("order_status")
        private String orderStatus;
        /**
         * wallet_transaction_amount is the amount of this one transaction, while current_amount
         * below is a separate key. Both are text and must be parsed before any arithmetic.
         */
        @SerializedName("wallet_transaction_amount")
        private String walletTransactionAmount;
        @SerializedName("current_amount")
        private String currentAmount;

        public String getId() {
            return id;
        }

        /**
         * Setters replace a value in place on the same object, so any list that holds this entry
         * sees the change.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public String getTransactionType() {
            return transactionType;
        }

        public void setTransactionType(String transactionType) {
            this.transactionType = transactionType;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getWalletTransactionAmount() {
            return walletTransactionAmount;
        }

        public void setWalletTransactionAmount(String walletTransactionAmount) {
            this.walletTransactionAmount = walletTransactionAmount;
        }

        public String getCurrentAmount() {
            return currentAmount;
        }

        public void setCurrentAmount(String currentAmount) {
            this.currentAmount = currentAmount;
        }
    }
}
