/*
 * Mutable coordinate pair in degrees with an update timestamp; the constructor sets only the
 * coordinates, so a new instance reads time 0 until setUpdateTime is called.
 */
package com.nordatec.dsat.framework;

/**
 * A position in degrees and the time (ms) it was last updated; 0 means never.
 */
public class LatLng {
    private double latitude;
    private double longitude;
    private long updateTime;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the value stored by setUpdateTime, even though the two names differ.
     */
    public long getTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
