/*
 * Holds dynamic bus results for one route: route code, direction and a list of DynamicBusInfo
 * entries.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 澳门动态查车结果
 */
@Deprecated
public class MacauDyBusInfo {

    private String routeCode = "";//路线编号
    private String dir = "";//上下行
    /**
     * Starts as an empty list, so getBusinfo returns a list, not null, until setBusinfo replaces
     * it.
     */
    private List<DynamicBusInfo> businfo = new ArrayList<DynamicBusInfo>();//动态车辆信息

    public List<DynamicBusInfo> getBusinfo() {
        return businfo;
    }

    public String getDir() {
        return dir;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setBusinfo(List<DynamicBusInfo> busInfo) {
        this.businfo = busInfo;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }
}
