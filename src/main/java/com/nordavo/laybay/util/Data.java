package com.nordavo.laybay.util;

/**
 * Trip values (top speed and distance) the home screen reads, with the listener it hands in for
 * updates. Nothing feeds them yet, so both stay 0.
 */
public class Data {

    private onGpsServiceUpdate onGpsServiceUpdate;
    private double maxSpeed;
    private double distance;

    public Data(onGpsServiceUpdate onGpsServiceUpdate) {
        this.onGpsServiceUpdate = onGpsServiceUpdate;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public double getDistance() {
        return distance;
    }

    public interface onGpsServiceUpdate {
        void update();
    }
}
