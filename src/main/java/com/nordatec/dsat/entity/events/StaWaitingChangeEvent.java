/*
 * Carries a station code and its latitude and longitude, all kept as the strings passed in, to
 * change what is shown around that station.
 */
package com.nordatec.dsat.entity.events;

/**
 *  改变车站周围是否有上车都没信息
 */
public class StaWaitingChangeEvent {
    /**
     * Coordinates are stored as text, so receivers must parse them and deal with null or
     * non-numeric values themselves.
     */
    private String lat , lon,staCode;

    public StaWaitingChangeEvent(String lat, String lon, String staCode) {
        this.lat = lat;
        this.lon = lon;
        this.staCode = staCode;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getStaCode() {
        return staCode;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setStaCode(String staCode) {
        this.staCode = staCode;
    }
}
