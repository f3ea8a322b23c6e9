/*
 * Holds one tag entry as eight strings set by the constructor: order id, amount, date, status, a
 * vehicle value, a code, an agent id and a verify status. There are no setters, and each getter
 * returns its value as passed, null included.
 */
package com.nordavo.laybay.modelClasses;

/**
 * One new-tag or replace-tag history row.
 */
public class Tag_History_model {

    private String order_id;
    private String order_amount;
    private String order_date;
    private String order_status;
    private String vno;
    private String code;
    private String agent_id;
    private String verifyStatus;

    /**
     * All eight parameters are Strings, so the order order_id, order_amount, order_date,
     * order_status, vno, code, agent_id, verifyStatus must be kept by hand.
     */
    public Tag_History_model(String order_id, String order_amount, String order_date,
            String order_status, String vno, String code, String agent_id, String verifyStatus) {
        this.order_id = order_id;
        this.order_amount = order_amount;
        this.order_date = order_date;
        this.order_status = order_status;
        this.vno = vno;
        this.code = code;
        this.agent_id = agent_id;
        this.verifyStatus = verifyStatus;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getVno() {
        return vno;
    }

    public String getCode() {
        return code;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }
}
