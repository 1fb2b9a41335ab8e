/*
 * Crowd level reported for one station, keyed by a station code and an id. Strings start as "" and
 * crowdLevel starts at -1 until set; the setter takes any int.
 */
package com.nordatec.dsat.entity;

public class StationPassengerInfo {
    private String stationCode = "";
    private String stationId = "";
    private int crowdLevel = -1;

    public int getCrowdLevel() {
        return crowdLevel;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getStationId() {
        return stationId;
    }

    public void setCrowdLevel(int crowdLevel) {
        this.crowdLevel = crowdLevel;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }
}
