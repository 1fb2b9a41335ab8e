/*
 * Holds one route direction's dynamic state as plain strings plus a list of DynamicBusInfo
 * entries, with getters and setters and no logic between them. Every String field starts as "" and
 * the list starts empty, so a fresh instance returns no nulls until a setter is given null.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态
 */
public class MacauDyInfo {

    public String getBadCar() {
        return badCar;
    }

    public String getDir() {
        return dir;
    }

    public String getLastbusplate() {
        return lastbusplate;
    }

    /**
     * 路线编号
     */
    private String routecode = "";
    /**
     * 上下行方向
     */
    private String dir = "";
    /**
     * 末班车车牌
     */
    private String lastbusplate = "";
    /**
     * 状态：1:去程未开，0:去程已开
     */
    private String toBeginBus = "";

    public String getRoutecode() {
        return routecode;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the returned list changes this
     * object.
     */
    public List<DynamicBusInfo> getRouteinfo() {
        return routeinfo;
    }

    /**
     * 1：周期需要停运，0：周期无需停运
     */
    private String badCar = "" ;

    private List<DynamicBusInfo> routeinfo = new ArrayList<>();

    public String getToBeginBus() {
        return toBeginBus;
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

    public void setRoutecode(String routecode) {
        this.routecode = routecode;
    }

    /**
     * Replaces the list reference; passing null makes getRouteinfo return null from then on.
     */
    public void setRouteinfo(List<DynamicBusInfo> routeinfo) {
        this.routeinfo = routeinfo;
    }

    public void setToBeginBus(String toBeginBus) {
        this.toBeginBus = toBeginBus;
    }

}
