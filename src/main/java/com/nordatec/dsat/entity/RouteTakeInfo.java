/*
 * Describes one station on a route, with name, number, label, codes, lane name, a URL value and
 * the coordinates log and lat, all as unvalidated strings. It can also hold a list of further
 * RouteTakeInfo objects, so one object can carry a list of stations of its own type.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.List;

public class RouteTakeInfo {

    /**
     * All String fields have no initializer and read as null until set.
     */
    private String stacode;
    private String staname;
    private String stanum;
    private String log;
    private String lat;
    private String stalabel;
    private String stationcode;
    private String laneName;
    private String stationurl;


    /**
     * Starts as an empty list, so getRouteTakeInfo returns null only after setRouteTakeInfo(null);
     * the getter hands back the stored list itself, so adding to the result changes this object.
     */
    private List<RouteTakeInfo> routeTakeInfo = new ArrayList<>();

    public String getLaneName() {
        return laneName;
    }

    public void setLaneName(String laneName) {
        this.laneName = laneName;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public List<RouteTakeInfo> getRouteTakeInfo() {
        return routeTakeInfo;
    }

    public void setRouteTakeInfo(List<RouteTakeInfo> routeTakeInfo) {
        this.routeTakeInfo = routeTakeInfo;
    }

    public String getStacode() {
        return stacode;
    }

    public void setStacode(String stacode) {
        this.stacode = stacode;
    }

    public String getStalabel() {
        return stalabel;
    }

    public void setStalabel(String stalabel) {
        this.stalabel = stalabel;
    }

    public String getStaname() {
        return staname;
    }

    public void setStaname(String staname) {
        this.staname = staname;
    }

    public String getStanum() {
        return stanum;
    }

    public void setStanum(String stanum) {
        this.stanum = stanum;
    }

    public String getStationcode() {
        return stationcode;
    }

    public void setStationcode(String stationcode) {
        this.stationcode = stationcode;
    }

    public String getStationurl() {
        return stationurl;
    }

    public void setStationurl(String stationurl) {
        this.stationurl = stationurl;
    }

}
