/*
 * Records a station code and a position together with an int state and a long time; the two
 * numbers are zero until set, and the code and coordinates are null until set.
 */
package com.nordatec.dsat.entity;

public class UploadStationInfo {
    private String stationCode;
    private String lat;
    private String lng;
    private int state = 0;
    /**
     * Kept as a long, so it can take a millisecond clock reading without the overflow an int would
     * hit.
     */
    private long time = 0;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getState() {
        return state;
    }

    public String getStationCode() {
        return stationCode;
    }

    public long getTime() {
        return time;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
