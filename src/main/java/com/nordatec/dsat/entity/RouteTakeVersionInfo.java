/*
 * Holds base data for one direction of a route: direction code and name, route code, route name,
 * first and last bus times, version, type and end station names. Like RouteTakeInfo it can hold a
 * nested list of its own type, so one object can carry several such records.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路基本信息
 */
public class RouteTakeVersionInfo {

    /**
     * Only firstStationName and lastStationName start as empty strings; the other String fields
     * read as null until set, and dir holds its codes as text, the same values as
     * RouteInfo.UP_GOING and DOWN_GOING.
     */
    private String dir; // 方向，0 上行 1 下行
    private String routecode; // 线路代码
    private String routeinfo; // 线路名称
    private String dirtype; // 方向名称
    /**
     * Bus times are kept as text exactly as given; nothing here parses or orders them.
     */
    private String lastbustime; // 最末班车时间
    private String firstbustime; // 首班车时间
    private String version; // 线路版本
    private String routeType; // 线路类型
    private String firstStationName = "";
    private String lastStationName = "";

    /**
     * Starts empty and is returned by reference, so changes made to the list from
     * getRouteTakeVersionInfo show up in this object; it becomes null only through
     * setRouteTakeVersionInfo(null).
     */
    private List<RouteTakeVersionInfo> routeTakeVersionInfo = new ArrayList<>();

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getDirtype() {
        return dirtype;
    }

    public void setDirtype(String dirtype) {
        this.dirtype = dirtype;
    }

    public String getFirstbustime() {
        return firstbustime;
    }

    public void setFirstbustime(String firstbustime) {
        this.firstbustime = firstbustime;
    }

    public String getLastStationName() {
        return lastStationName;
    }

    public void setLastStationName(String lastStationName) {
        this.lastStationName = lastStationName;
    }

    public String getLastbustime() {
        return lastbustime;
    }

    public void setLastbustime(String lastbustime) {
        this.lastbustime = lastbustime;
    }

    public List<RouteTakeVersionInfo> getRouteTakeVersionInfo() {
        return routeTakeVersionInfo;
    }

    public void setRouteTakeVersionInfo(List<RouteTakeVersionInfo> routeTakeVersionInfo) {
        this.routeTakeVersionInfo = routeTakeVersionInfo;
    }

    public String getRouteType() {
        return routeType;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    public String getRoutecode() {
        return routecode;
    }

    public void setRoutecode(String routecode) {
        this.routecode = routecode;
    }

    public String getRouteinfo() {
        return routeinfo;
    }

    public void setRouteinfo(String routeinfo) {
        this.routeinfo = routeinfo;
    }

    public String getFirstStationName() {
        return firstStationName;
    }

    public void setFirstStationName(String firstStationName) {
        this.firstStationName = firstStationName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
