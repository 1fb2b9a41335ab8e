/*
 * Holds a route direction's dynamic data with a list of RouteTakeDynamicInfo entries, using plain
 * getters and setters. Only lastbusplate has a default (""). routeCode, dir, badCar and routeinfo
 * stay null until set, so callers must null-check them on a fresh instance.
 */
package com.nordatec.dsat.entity;

import java.util.List;

/**
 * 动态
 */
public class MacauDyRouteInfo {

    /**
     * 路线编号
     */
    private String routeCode;
    /**
     * 上下行方向
     */
    private String dir;
    /**
     * 末班车车牌
     */
    private String lastbusplate = "";
    /**
     * 该末班车周期是否需要停运（1：需要 0：不需要）
     */
    private String badCar ;

    public String getBadCar() {
        return badCar;
    }

    /**
     * 路线动态实体列表
     */
    private List<RouteTakeDynamicInfo> routeinfo;

    public String getDir() {
        return dir;
    }

    public String getLastbusplate() {
        return lastbusplate;
    }

    public String getRouteCode() {
        return routeCode;
    }

    /**
     * Returns the stored reference, which is null until setRouteinfo is called; changes made
     * through it reach this object.
     */
    public List<RouteTakeDynamicInfo> getRouteinfo() {
        return routeinfo;
    }

    public void setBadCar(String badCar) {
        this.badCar = badCar;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setLastbusplate(String lastbusplate) {
        this.lastbusplate = lastbusplate;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public void setRouteinfo(List<RouteTakeDynamicInfo> routeinfo) {
        this.routeinfo = routeinfo;
    }

}
