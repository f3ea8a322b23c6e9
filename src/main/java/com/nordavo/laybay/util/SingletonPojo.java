/*
 * Holds values in plain fields that one screen sets and a later screen reads; nothing here checks,
 * parses or converts them. Screens see each other's values only if they use the same instance.
 */
package com.nordavo.laybay.util;

import com.nordavo.laybay.modelClasses.GetHomeData;

import java.util.List;

/**
 * Values kept in memory while the app runs and passed between screens.
 */
public class SingletonPojo {

    private String vehicle_number;
    private String updateVehicleID;
    private String number_update_id;
    /**
     * The amounts are kept as the strings handed in, so a null or non-numeric value reaches
     * whoever reads it unchanged.
     */
    private String amount;
    private String pedingAmount;
    private String recharge_amount;
    private String vehical_type;
    private String vehical_class;
    /**
     * False until setWallet(true) is called.
     */
    private boolean wallet;
    /**
     * The list the caller passed, not a copy.
     */
    private List<GetHomeData.Datum> amount_data;

    public String getVehicle_number() {
        return vehicle_number;
    }

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }

    public String getUpdateVehicleID() {
        return updateVehicleID;
    }

    public void setUpdateVehicleID(String updateVehicleID) {
        this.updateVehicleID = updateVehicleID;
    }

    public String getNumber_update_id() {
        return number_update_id;
    }

    public void setNumber_update_id(String number_update_id) {
        this.number_update_id = number_update_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPedingAmount() {
        return pedingAmount;
    }

    public void setPedingAmount(String pedingAmount) {
        this.pedingAmount = pedingAmount;
    }

    public String getRecharge_amount() {
        return recharge_amount;
    }

    public void setRecharge_amount(String recharge_amount) {
        this.recharge_amount = recharge_amount;
    }

    public void setVehical_type(String vehical_type) {
        this.vehical_type = vehical_type;
    }

    public void setVehical_class(String vehical_class) {
        this.vehical_class = vehical_class;
    }

    public boolean isWallet() {
        return wallet;
    }

    public void setWallet(boolean wallet) {
        this.wallet = wallet;
    }

    public List<GetHomeData.Datum> getAmount_data() {
        return amount_data;
    }

    /**
     * Only the reference is stored, so later changes the caller makes to that list are seen
     * through getAmount_data.
     */
    public void setAmount_data(List<GetHomeData.Datum> amount_data) {
        this.amount_data = amount_data;
    }
}
