/*
 * Holds a saved route's descriptive strings (company, first and last station names, route name,
 * route code and direction) together with a list of RouteCollectDynamicInfo entries. It has the
 * same fields as RouteCollectDynamicData minus nonOperate, isFirstNotBus and routeType, and adds
 * no logic beyond getters and setters.
 */
package com.nordatec.dsat.entity;

import java.util.List;

/**
 * desc :收藏实时公交信息
 */

public class RouteCollectDetailInfo {

    //公司
    private String company = "";
    // 公交首站名
    private String firstStationName = "";
    // 公交末站名
    private String lastStationName = "";
    // 线路名
    private String routeName = "";
    // 线路ID
    private String routeCode = "";
    // 上下行
    private String direction = "";

    /**
     * The strings start empty, but this list has no initializer and stays null until
     * setRunningBusInfoList is called, so check it before iterating.
     */
    private List<RouteCollectDynamicInfo> runningBusInfoList;

    public String getCompany() {
        return company;
    }

    public String getDirection() {
        return direction;
    }

    public String getFirstStationName() {
        return firstStationName;
    }

    public String getLastStationName() {
        return lastStationName;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public String getRouteName() {
        return routeName;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * object.
     */
    public List<RouteCollectDynamicInfo> getRunningBusInfoList() {
        return runningBusInfoList;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setFirstStationName(String firstStationName) {
        this.firstStationName = firstStationName;
    }

    public void setLastStationName(String lastStationName) {
        this.lastStationName = lastStationName;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setRunningBusInfoList(List<RouteCollectDynamicInfo> runningBusInfoList) {
        this.runningBusInfoList = runningBusInfoList;
    }
}
