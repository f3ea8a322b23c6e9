package com.nordavo.laybay.modelClasses;

/**
 * Only its Detail type is named (as a list element type); nothing reads a Detail.
 */
public class GetUserVehicleDetailModel {

    public static class Detail {
    }
}
