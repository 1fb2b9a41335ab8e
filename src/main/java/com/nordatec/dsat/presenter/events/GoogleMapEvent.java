/*
 * Carries the route to show on the map. Route code, direction, name and type are fixed at
 * construction. The start, end and current station codes are set afterwards through their setters,
 * in any order. Any code whose setter is skipped stays null, so a receiver must allow for that.
 */
package com.nordatec.dsat.presenter.events;

/**
 * Asks the route map to show a route; the station codes mark the stretch of interest.
 */
public class GoogleMapEvent {
    private final String routeCode;
    private final String direction;
    private final String routeName;
    private final String routeType;
    private String stopName;
    private String startStationCode;
    private String endStationCode;
    private String curStaCode;

    public GoogleMapEvent(String routeCode, String direction, String routeName, String routeType) {
        this.routeCode = routeCode;
        this.direction = direction;
        this.routeName = routeName;
        this.routeType = routeType;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public String getDirection() {
        return direction;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getStopName() {
        return stopName;
    }

    /**
     * Optional; left null unless the sender calls this before posting the event.
     */
    public void setStartStationCode(String startStationCode) {
        this.startStationCode = startStationCode;
    }

    public void setEndStationCode(String endStationCode) {
        this.endStationCode = endStationCode;
    }

    public void setCurStaCode(String curStaCode) {
        this.curStaCode = curStaCode;
    }
}
