/*
 * Groups a route code and a dir string with the list of PolyNode entries for a route status query.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路状态查询 Bean 对象
 */
public class PolyStatus {

    private String routeCode = "";
    private String dir = "";

    /**
     * Starts as an empty list, so callers can iterate before data arrives. The getter returns this
     * same list, not a copy, and the setter replaces it.
     */
    private List<PolyNode> routeinfo = new ArrayList<PolyNode>();

    public String getDir() {
        return dir;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public List<PolyNode> getRouteinfo() {
        return routeinfo;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public void setRouteinfo(List<PolyNode> routeinfo) {
        this.routeinfo = routeinfo;
    }

}
