/*
 * Holds one bus entry of a dynamic route: its locating label, its plate and the station code it is
 * tied to.
 */
package com.nordatec.dsat.entity;

/**
 * 新路线动态实体
 */
public class NewDynamicConcreteRouteInfo {

    public String getBuslabel() {
        return buslabel;
    }
    /**
     * 定位ID
     */
    private String buslabel;

    public String getBusplate() {
        return busplate;
    }
    /**
     * 车牌
     */
    private String busplate;

    public String getStacode() {
        return stacode;
    }
    /**
     * 站点编号
     */
    private String stacode;


    /**
     * All three fields start null and get values only through these setters.
     */
    public void setBuslabel(String buslabel) {
        this.buslabel = buslabel;
    }

    public void setBusplate(String busplate) {
        this.busplate = busplate;
    }

    public void setStacode(String stacode) {
        this.stacode = stacode;
    }
}
