/*
 * Holds a station code together with a list of route parameters as one request for a dynamic
 * query. Both fields are set by the constructor and can be replaced through the setters.
 */
package com.nordatec.dsat.entity;

import java.util.List;

/**
 * @description 请求动态查询对象
 */
public class DynamicRequestParam {
    private String stacode;
    /**
     * The constructor and setter store the list reference passed in as is.
     */
    private List<DynamicRouteParam> routeinfo;

    public DynamicRequestParam(String stacode, List<DynamicRouteParam> routeinfo) {
        this.stacode = stacode;
        this.routeinfo = routeinfo;
    }

    public List<DynamicRouteParam> getRouteinfo() {
        return routeinfo;
    }

    public String getStacode() {
        return stacode;
    }

    public void setRouteinfo(List<DynamicRouteParam> routeinfo) {
        this.routeinfo = routeinfo;
    }

    public void setStacode(String stacode) {
        this.stacode = stacode;
    }
}
