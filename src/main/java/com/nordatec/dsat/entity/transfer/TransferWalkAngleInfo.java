/*
 * Mutable holder of one walking-leg point: the coordinates are unparsed strings and the angle is a
 * double; until set, the strings are null and the angle is 0.0.
 */
package com.nordatec.dsat.entity.transfer;

/**
 * A point of a walking leg and the heading (degrees) of the arrow drawn there.
 */
public class TransferWalkAngleInfo {
    private String longitude;
    private String latitude;
    private double angle;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }
}
