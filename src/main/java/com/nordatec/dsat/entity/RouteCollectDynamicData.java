/*
 * Holds one saved route's live state: identifying strings, two boolean flags, an int routeType and
 * a list of RouteCollectDynamicInfo entries. Its fields are those of RouteCollectDetailInfo plus
 * nonOperate, isFirstNotBus and routeType, and there is no logic beyond getters and setters.
 */
package com.nordatec.dsat.entity;

import java.util.List;

/**
 * desc :收藏实时公交
 */

public class RouteCollectDynamicData {

    //公交线路
    private String routeCode = "";
    //公交方向
    private String direction = "";
    //公交状态
    private boolean nonOperate = false;
    //公交状态
    private boolean isFirstNotBus = false;
    //线路类型
    private int routeType = 1;

    //公司
    private String company = "";
    // 公交首站名
    private String firstStationName = "";
    // 公交末站名
    private String lastStationName = "";
    // 线路名
    private String routeName = "";


    /**
     * Has no initializer, so this is null until setRunningBusInfoList runs, while every string
     * field starts empty and both flags start false.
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
     * Returns 1 on a fresh instance, the field's start value, until setRouteType changes it.
     */
    public int getRouteType() {
        return routeType;
    }

    public List<RouteCollectDynamicInfo> getRunningBusInfoList() {
        return runningBusInfoList;
    }

    public boolean isFirstNotBus() {
        return isFirstNotBus;
    }

    public boolean isNonOperate() {
        return nonOperate;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * The field is named isFirstNotBus, but the accessors are isFirstNotBus() and
     * setFirstNotBus(). Bean-style tools therefore see a property called firstNotBus, while tools
     * that map fields directly use isFirstNotBus. Renaming either side changes which name is
     * matched.
     */
    public void setFirstNotBus(boolean firstNotBus) {
        isFirstNotBus = firstNotBus;
    }

    public void setFirstStationName(String firstStationName) {
        this.firstStationName = firstStationName;
    }

    public void setLastStationName(String lastStationName) {
        this.lastStationName = lastStationName;
    }

    public void setNonOperate(boolean nonOperate) {
        this.nonOperate = nonOperate;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public void setRunningBusInfoList(List<RouteCollectDynamicInfo> runningBusInfoList) {
        this.runningBusInfoList = runningBusInfoList;
    }

}
