/*
 * Pairs a route code with per-station extra data in SimpleRouteStationRoadAddition records.
 */
package com.nordatec.dsat.entity;

import java.util.List;

public class SimpleRouteRoadAdditionInfo {


    private String routeCode = "";
    /**
     * Unlike routeCode, this list has no initializer, so getStationInfo returns null until set.
     */
    private List<SimpleRouteStationRoadAddition> stationInfo;

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public List<SimpleRouteStationRoadAddition> getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(List<SimpleRouteStationRoadAddition> stationInfo) {
        this.stationInfo = stationInfo;
    }
}
