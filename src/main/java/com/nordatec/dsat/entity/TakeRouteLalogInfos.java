/*
 * Groups route entries under one station name. The list starts empty and is passed by reference,
 * while the name stays null until set.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.List;

public class TakeRouteLalogInfos {
    private String staname;
    private List<TakeRouteLalogInfo> routeinfo = new ArrayList<>();

    public List<TakeRouteLalogInfo> getRouteinfo() {
        return routeinfo;
    }

    public String getStaname() {
        return staname;
    }

    public void setRouteinfo(List<TakeRouteLalogInfo> routeinfo) {
        this.routeinfo = routeinfo;
    }

    public void setStaname(String staname) {
        this.staname = staname;
    }

}
