/*
 * Carries live state for one point on a route as strings: a bus label and plate, road state, a
 * station code, speed, inbound and outbound traffic, plates and bus types, and a facilities value.
 * Values are stored and returned exactly as set, with no parsing or validation, so speed and flow
 * figures reach callers as text.
 */
package com.nordatec.dsat.entity;

/**
 * 线路动态信息
 */
public class RouteTakeDynamicInfo {

    /**
     * buslabel, busplate, roadstate, stacode, speed, facilities, inbusplate and outbusplate have
     * no initializer and read as null until set, while inflow, outflow, inBusType and outBusType
     * start as empty strings, so a caller checking for a missing value must test both null and
     * empty.
     */
    private String buslabel;
    private String busplate;
    private String roadstate;
    private String stacode;
    private String speed;
    private String inflow = ""; // 进站车流量
    private String outflow = ""; // 出站车流量
    private String facilities; // 设施
    private String inbusplate;
    private String outbusplate;
    private String inBusType = ""; // 进站车类型
    private String outBusType = ""; // 出站车类型

    public String getBuslabel() {
        return buslabel;
    }

    public void setBuslabel(String buslabel) {
        this.buslabel = buslabel;
    }

    public String getRoadstate() {
        return roadstate;
    }

    public void setRoadstate(String roadstate) {
        this.roadstate = roadstate;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getBusplate() {
        return busplate;
    }

    public void setBusplate(String busplate) {
        this.busplate = busplate;
    }

    public String getStacode() {
        return stacode;
    }

    public void setStacode(String stacode) {
        this.stacode = stacode;
    }

    public String getInflow() {
        return inflow;
    }

    public void setInflow(String inflow) {
        this.inflow = inflow;
    }

    public String getOutflow() {
        return outflow;
    }

    public void setOutflow(String outflow) {
        this.outflow = outflow;
    }

    public String getFacilities() {
        return facilities;
    }

    public void setFacilities(String facilities) {
        this.facilities = facilities;
    }

    public String getInbusplate() {
        return inbusplate;
    }

    public void setInbusplate(String inbusplate) {
        this.inbusplate = inbusplate;
    }

    public String getOutbusplate() {
        return outbusplate;
    }

    public void setOutbusplate(String outbusplate) {
        this.outbusplate = outbusplate;
    }

    public String getInBusType() {
        return inBusType;
    }

    public void setInBusType(String inBusType) {
        this.inBusType = inBusType;
    }

    public String getOutBusType() {
        return outBusType;
    }

    public void setOutBusType(String outBusType) {
        this.outBusType = outBusType;
    }
}
