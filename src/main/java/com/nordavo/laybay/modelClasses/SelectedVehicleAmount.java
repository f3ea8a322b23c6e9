package com.nordavo.laybay.modelClasses;

/**
 * One invoice row: a selected vehicle's number and its amount.
 */
public class SelectedVehicleAmount {

    private String vehicleName;
    private String vehicleAmount;

    public SelectedVehicleAmount(String vehicleName, String vehicleAmount) {
        this.vehicleName = vehicleName;
        this.vehicleAmount = vehicleAmount;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getVehicleAmount() {
        return vehicleAmount;
    }
}
