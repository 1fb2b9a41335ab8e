/*
 * Holds a station's code and name as strings; because it is Serializable, a whole instance can
 * travel as a Serializable extra in an Intent or Bundle.
 */
package com.nordatec.dsat.entity;

import java.io.Serializable;

/**
 * A station of a route, chosen on the feedback form.
 */
public class RouteStationInfo implements Serializable {
    private String stationCode;
    private String stationName;

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }
}
