/*
 * Holds one order entry as eight strings set once by the constructor. There are no setters, so an
 * entry stays as built, and each getter returns its value unchanged.
 */
package com.nordavo.laybay.modelClasses;

/**
 * One order-history row.
 */
public class Order_model {

    private String order_id;
    private String order_amount;
    private String order_date;
    private String order_status;
    private String message;
    private String title;
    private String id;
    private String admin_id;

    /**
     * The eight parameters are all Strings, in the order order_id, order_amount, order_date,
     * order_status, message, title, id, admin_id, so swapped arguments compile but misplace
     * values.
     */
    public Order_model(String order_id, String order_amount, String order_date,
            String order_status, String message, String title, String id, String admin_id) {
        this.order_id = order_id;
        this.order_amount = order_amount;
        this.order_date = order_date;
        this.order_status = order_status;
        this.message = message;
        this.title = title;
        this.id = id;
        this.admin_id = admin_id;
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

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getAdmin_id() {
        return admin_id;
    }
}
