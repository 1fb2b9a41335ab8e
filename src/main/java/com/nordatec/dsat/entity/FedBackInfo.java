/*
 * Mutable record of one trip feedback entry: route, direction, bus, riding time, three integer
 * ratings, stop, wait time, station code and a free-text report. String fields default to empty
 * strings and ratings to -1, and toString prints every field.
 */
package com.nordatec.dsat.entity;

/**
 * @description 行程反馈信息
 */
public class FedBackInfo {
    private String routeName = "";
    private String routeType = "";
    private String dir = "";
    private String busNumber = "";
    /**
     * Stored with seconds; the setter adds them, so it expects hours and minutes.
     */
    private String ridingTime = "";//范例:11:49:00
    /**
     * Each rating starts at -1 and keeps it until its setter runs; no range check is made on
     * values stored.
     */
    private int stableLevel = -1;
    private int attitudeLevel = -1;
    private int cleanLevel = -1;
    private String stopStation = "";
    private String waitTime = "";
    private String stationCode = "";
    private String report = "";

    public int getAttitudeLevel() {
        return attitudeLevel;
    }

    public String getBusNumber() {
        return busNumber;
    }

    public int getCleanLevel() {
        return cleanLevel;
    }

    public String getDir() {
        return dir;
    }

    public String getReport() {
        return report;
    }

    public String getRidingTime() {
        return ridingTime;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getRouteType() {
        return routeType;
    }

    public int getStableLevel() {
        return stableLevel;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getStopStation() {
        return stopStation;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setAttitudeLevel(int attitudeLevel) {
        this.attitudeLevel = attitudeLevel;
    }

    public void setBusNumber(String busNumber) {
        this.busNumber = busNumber;
    }

    public void setCleanLevel(int cleanLevel) {
        this.cleanLevel = cleanLevel;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setReport(String report) {
        this.report = report;
    }

    /**
     * Always appends ":00" to the input: "11:49" becomes "11:49:00", but "11:49:00" becomes
     * "11:49:00:00", and null becomes "null:00" through string concatenation.
     */
    public void setRidingTime(String ridingTime) {
        this.ridingTime = ridingTime+":00";
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    public void setStableLevel(int stableLevel) {
        this.stableLevel = stableLevel;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public void setStopStation(String stopStation) {
        this.stopStation = stopStation;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * String values are printed in single quotes and ratings bare, so an unset rating shows as
     * stableLevel=-1.
     */
    @Override
    public String toString() {
        return "FedBackInfo{" +
                "routeName='" + routeName + '\'' +
                ", routeType='" + routeType + '\'' +
                ", dir='" + dir + '\'' +
                ", busNumber='" + busNumber + '\'' +
                ", ridingTime='" + ridingTime + '\'' +
                ", stableLevel=" + stableLevel +
                ", attitudeLevel=" + attitudeLevel +
                ", cleanLevel=" + cleanLevel +
                ", stopStation='" + stopStation + '\'' +
                ", waitTime='" + waitTime + '\'' +
                ", stationCode='" + stationCode + '\'' +
                ", report='" + report + '\'' +
                '}';
    }
}
