/*
 * Record of one waiting entry: bus-stop, route and station codes, a direction, an id, two double
 * coordinates and a long time value. The String fields have no initializers and return null until
 * set, while lat, log and time start at 0.
 */
package com.nordatec.dsat.entity;

public class CancelWaitInfo {
    private String busStopCode;
    private String dir;
    private String id;
    private double lat;
    /**
     * Like lat, a double that starts at 0.0; it is read and written through getLog and setLog.
     */
    private double log;
    private String routeCode;
    private String stationCode;
    private long time = 0;

    public String getBusStopCode() {
        return busStopCode;
    }

    public String getDir() {
        return dir;
    }

    public String getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLog() {
        return log;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public String getStationCode() {
        return stationCode;
    }

    public long getTime() {
        return time;
    }

    public void setBusStopCode(String busStopCode) {
        this.busStopCode = busStopCode;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLog(double log) {
        this.log = log;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
