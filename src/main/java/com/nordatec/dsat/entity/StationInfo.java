/*
 * Describes the station currently detected, with its routes and a text tag saying how it was
 * found. The tag is meant to match one of the two constants declared below. Every string field is
 * null until set.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.List;

public class StationInfo {

    private String staName;
    private String lat;
    private String lon;
    private String stacode;
    private String stalabel;
    /**
     * setMethod does not restrict the value to LOCATION_METHOD or BLE_METHOD, so callers should
     * compare with equals against those constants.
     */
    private String method;

    /**
     * Tag values for method; compare with equals, not ==, since strings read from elsewhere need
     * not be the same instance.
     */
    public static final String LOCATION_METHOD  = "locat";//定位
    public static final String BLE_METHOD  = "ble";//蓝牙

    /**
     * Starts empty and is shared by reference through the getter and the setter.
     */
    private List<RouteInfo> routeInfo = new ArrayList<>();//当前站台的 路线情况

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getMethod() {
        return method;
    }

    public List<RouteInfo> getRouteInfo() {
        return routeInfo;
    }

    public String getStaName() {
        return staName;
    }

    public String getStacode() {
        return stacode;
    }

    public String getStalabel() {
        return stalabel;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRouteInfo(List<RouteInfo> routeInfo) {
        this.routeInfo = routeInfo;
    }

    public void setStaName(String staName) {
        this.staName = staName;
    }

    public void setStacode(String stacode) {
        this.stacode = stacode;
    }

    public void setStalabel(String stalabel) {
        this.stalabel = stalabel;
    }
}
