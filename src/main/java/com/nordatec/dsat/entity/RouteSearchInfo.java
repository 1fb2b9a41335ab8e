/*
 * Holds one route search result: a company, first and last station names, route code, name and
 * type, all starting as empty strings, plus two boolean flags. Nothing is derived or checked; each
 * setter stores its argument as given, null included, so the empty-string defaults hold only until
 * a caller overwrites them.
 */
package com.nordatec.dsat.entity;

public class RouteSearchInfo {

    private String company = "";
    private String firstStationName = "";
    private String lastStationName = "";
    private String routeCode = "";
    private String routeName = "";
    private String routeType = "";

    private boolean collectStatus = false; // 收藏状态
    /**
     * No meaning is assigned to this flag within the class; like collectStatus it starts false and
     * changes only through its setter.
     */
    private boolean secondStatus = false;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFirstStationName() {
        return firstStationName;
    }

    public void setFirstStationName(String firstStationName) {
        this.firstStationName = firstStationName;
    }

    public String getLastStationName() {
        return lastStationName;
    }

    public void setLastStationName(String lastStationName) {
        this.lastStationName = lastStationName;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getRouteType() {
        return routeType;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    public boolean isCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(boolean collectStatus) {
        this.collectStatus = collectStatus;
    }

    public boolean isSecondStatus() {
        return secondStatus;
    }

    public void setSecondStatus(boolean secondStatus) {
        this.secondStatus = secondStatus;
    }
}
