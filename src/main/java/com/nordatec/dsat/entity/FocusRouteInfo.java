/*
 * Describes a followed route at a station, bundling two station codes, a station name, a RouteInfo
 * and a direction. All fields are set by the constructor, and only dir can be changed afterwards.
 */
package com.nordatec.dsat.entity;

/**
 * @description 关注的路线
 */
public class FocusRouteInfo {
    private String stacode;
    private RouteInfo routeInfo;
    private String staName;
    private String stationCode;
    private String dir;

    /**
     * Parameter order is stacode, stationCode, staName, routeInfo, dir; both codes are Strings, so
     * swapping them still compiles.
     */
    public FocusRouteInfo(String stacode, String stationCode, String staName, RouteInfo routeInfo,String dir) {
        this.stacode = stacode;
        this.routeInfo = routeInfo;
        this.staName = staName;
        this.stationCode = stationCode;
        this.dir = dir;
    }

    public String getDir() {
        return dir;
    }

    public RouteInfo getRouteInfo() {
        return routeInfo;
    }

    public String getStaName() {
        return staName;
    }

    public String getStacode() {
        return stacode;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }
}
