/*
 * Mutable holder of one search hit's five strings, read and written only through plain getters and
 * setters with no checks, so every field is null until its setter runs.
 */
package com.nordatec.dsat.entity;

/**
 * A route found by a search: code, name, direction and its first and last stops.
 */
public class RouteSearchResultInfo {
    private String routeCode;
    private String routeName;
    /**
     * Direction is kept as the raw string received; nothing here maps it to a fixed set of values.
     */
    private String dir;
    private String fistName;
    private String lastName;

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

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFistName() {
        return fistName;
    }

    public void setFistName(String fistName) {
        this.fistName = fistName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
