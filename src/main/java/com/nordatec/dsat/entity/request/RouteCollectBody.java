/*
 * Request body naming a station code and a list of RouteListBody entries, each a route code plus a
 * direction.
 */
package com.nordatec.dsat.entity.request;

import java.util.List;

public class RouteCollectBody {
    private List<RouteListBody> routeList;
    private String stationCode;

    /**
     * stationCode starts empty rather than null, but routeList stays null until it is set.
     */
    public RouteCollectBody() {
        stationCode = "";
    }

    /**
     * Both values are stored exactly as passed, with no null check and no copy of the list.
     */
    public RouteCollectBody(String stationCode, List<RouteListBody> routeList) {
        this.stationCode = stationCode;
        this.routeList = routeList;
    }

    public List<RouteListBody> getRouteList() {
        return this.routeList;
    }

    public String getStationCode() {
        return this.stationCode;
    }

    public void setRouteList(List<RouteListBody> routeList) {
        this.routeList = routeList;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }
}
