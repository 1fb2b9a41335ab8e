/*
 * Holds one route's additional-instruction record: route name, direction, message text, a display
 * value, and first and last bus times, all as strings. Each field starts as "", so a fresh or
 * partly filled object returns empty strings rather than null, unless a setter is given null.
 */
package com.nordatec.dsat.entity;

public class AdditionalInstructionInfo {
    private String routeName = "";
    private String dir = "";
    private String msg = "";
    private String display = "";
    private String firstBusTime = "";
    private String lastBusTime = "";

    public String getDir() {
        return dir;
    }

    public String getDisplay() {
        return display;
    }

    public String getFirstBusTime() {
        return firstBusTime;
    }

    public String getLastBusTime() {
        return lastBusTime;
    }

    public String getMsg() {
        return msg;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setFirstBusTime(String firstBusTime) {
        this.firstBusTime = firstBusTime;
    }

    public void setLastBusTime(String lastBusTime) {
        this.lastBusTime = lastBusTime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }
}
