/*
 * Route entry for the hot-spot bus lookup, holding base info text, route name, route code and
 * direction, all as strings.
 */
package com.nordatec.dsat.entity;

/**
 * @description:热点查车路线实体
 */
public class HotSpotRouteInfo {
    private String baseInfo = "";
    private String routeName = "";
    private String routeCode = "";
    /**
     * dir defaults to "-1" rather than empty like the other fields, so an unset direction reads as
     * "-1".
     */
    private String dir = "-1";

    public String getBaseInfo() {
        return baseInfo;
    }

    public String getDir() {
        return dir;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setBaseInfo(String baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }
}
