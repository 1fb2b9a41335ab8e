/*
 * Mutable point record held in the routeinfo list of PolyStatus: lat and log coordinate strings, a
 * station code and a road-state string.
 */
package com.nordatec.dsat.entity;

public class PolyNode {

    /**
     * Coordinates start as the string "0" and the two codes as empty strings, so the getters
     * return non-null until a setter stores null.
     */
    private String lat="0";

    private String log="0";

    private String staCode="";

    private String roadState = "";

    public String getLat() {
        return lat;
    }

    public String getLog() {
        return log;
    }

    public String getRoadState() {
        return roadState;
    }

    public String getStaCode() {
        return staCode;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setRoadState(String roadState) {
        this.roadState = roadState;
    }

    public void setStaCode(String staCode) {
        this.staCode = staCode;
    }
}
