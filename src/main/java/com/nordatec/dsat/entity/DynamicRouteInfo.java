/*
 * Mutable holder for one route's dynamic data: label, stop code, direction, route code, stop count
 * and a non-operation flag. Each string field starts as an empty string and the flag as false, so
 * an instance that was never filled returns empty values from its getters unless a setter is given
 * null.
 */
package com.nordatec.dsat.entity;

public class DynamicRouteInfo {
    private String busLabel = "";
    private String busstopCode = "";
    private String dir = "";
    private String routeCode = "";
    /**
     * stopCounts is kept as text, not a number, so callers parse it themselves.
     */
    private String stopCounts = "";
    private boolean nonOperation = false;

    public String getBusLabel() {
        return busLabel;
    }

    public String getBusstopCode() {
        return busstopCode;
    }

    public String getDir() {
        return dir;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public String getStopCounts() {
        return stopCounts;
    }

    public boolean isNonOperation() {
        return nonOperation;
    }

    public void setBusLabel(String busLabel) {
        this.busLabel = busLabel;
    }

    public void setBusstopCode(String busstopCode) {
        this.busstopCode = busstopCode;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setNonOperation(boolean nonOperation) {
        this.nonOperation = nonOperation;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public void setStopCounts(String stopCounts) {
        this.stopCounts = stopCounts;
    }
}
