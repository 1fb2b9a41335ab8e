/*
 * Stores a waypoint's lat, log and roadstate as strings, all empty by default.
 */
package com.nordatec.dsat.entity;

/**
 * @ClassName WayPoint
 * @Description 记录途径点，主要是lat、log。
 **/
public class WayPoint {
    /**
     * These are the three roadstate codes named here; an unset roadstate is empty and matches none
     * of them.
     */
    public static final String JAM = "R";
    public static final String NORMAL = "Y";
    public static final String UNKNOWN = "N";

    private String lat = "";
    private String log = "";
    private String roadstate = "";

    public String getLat() {
        return lat;
    }

    public String getLog() {
        return log;
    }

    public String getRoadstate() {
        return roadstate;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setRoadstate(String roadstate) {
        this.roadstate = roadstate;
    }
}
