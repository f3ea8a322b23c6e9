/*
 * Holds one ticket entry as five strings given to the constructor. There are no setters, so an
 * entry stays as built.
 */
package com.nordavo.laybay.modelClasses;

/**
 * One support-ticket row.
 */
public class Ass_model {

    private String id;
    private String subject;
    private String timenings;
    private String message;
    private String status;

    /**
     * The order is id, subject, timenings, message, status; all are Strings, so swapped arguments
     * compile but land in the wrong fields.
     */
    public Ass_model(String id, String subject, String timenings, String message, String status) {
        this.id = id;
        this.subject = subject;
        this.timenings = timenings;
        this.message = message;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getTimenings() {
        return timenings;
    }

    public String getStatus() {
        return status;
    }
}
