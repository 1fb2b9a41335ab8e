/*
 * Describes one route a rider takes: route name and code, direction, first and last names, a
 * qrcode and a bus plate. Unlike TakeRouteBleInfo it has no station name. It holds a nested list
 * of the same type, and all string fields are null until set.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.List;

public class TakeRouteLalogInfo {

    private String routename;
    private String dir;
    /**
     * Spelled fistname; it pairs with lastname and has accessors of the same spelling.
     */
    private String fistname;
    private String lastname;
    private String qrcode;
    private String routecode;
    /**
     * Plain text with no format check; null until set.
     */
    private String busplate;

    public String getBusplate() {
        return busplate;
    }

    public String getDir() {
        return dir;
    }

    public String getFistname() {
        return fistname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getRoutecode() {
        return routecode;
    }

    public String getRoutename() {
        return routename;
    }

    public void setBusplate(String busplate) {
        this.busplate = busplate;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setFistname(String fistname) {
        this.fistname = fistname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setRoutecode(String routecode) {
        this.routecode = routecode;
    }

    public void setRoutename(String routename) {
        this.routename = routename;
    }

    public List<TakeRouteLalogInfo> getTakeRouteLalogInfo() {
        return takeRouteLalogInfo;
    }

    public void setTakeRouteLalogInfo(List<TakeRouteLalogInfo> takeRouteLalogInfo) {
        this.takeRouteLalogInfo = takeRouteLalogInfo;
    }
    /**
     * Initialized empty before any constructor runs and shared by reference through its getter and
     * setter.
     */
    private List<TakeRouteLalogInfo> takeRouteLalogInfo = new ArrayList<>();//当前站台的 路线情况

}
