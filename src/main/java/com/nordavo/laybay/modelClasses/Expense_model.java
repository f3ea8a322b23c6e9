/*
 * Holds one expense entry as six strings set by the constructor and never changed. Each getter
 * returns its value as passed.
 */
package com.nordavo.laybay.modelClasses;

/**
 * One vehicle-expense row.
 */
public class Expense_model {

    private String paid_to;
    /**
     * The amount is text, not a number, so a caller that totals entries must parse it and handle
     * empty or non-numeric values.
     */
    private String amount;
    private String date;
    private String notes;
    private String image;
    private String vehicle_expense;

    /**
     * The parameter order is paid_to, amount, date, notes, image, vehicle_expense, and all are
     * Strings.
     */
    public Expense_model(String paid_to, String amount, String date, String notes, String image,
            String vehicle_expense) {
        this.paid_to = paid_to;
        this.amount = amount;
        this.date = date;
        this.notes = notes;
        this.image = image;
        this.vehicle_expense = vehicle_expense;
    }

    public String getPaid_to() {
        return paid_to;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getNotes() {
        return notes;
    }

    public String getVehicle_expense() {
        return vehicle_expense;
    }
}
