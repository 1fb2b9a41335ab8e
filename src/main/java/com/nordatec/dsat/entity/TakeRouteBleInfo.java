/*
 * Describes one route a rider takes: route name and code, station name, direction, first and last
 * names, a qrcode and a bus plate. It also holds a nested list of the same type, so entries can
 * carry sub-entries. All string fields are null until set, and there is no equals or toString.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.List;

public class TakeRouteBleInfo {

    private String routename;
    private String staname;
    private String dir;
    /**
     * Spelled fistname; it pairs with lastname and has accessors of the same spelling.
     */
    private String fistname;
    private String lastname;
    /**
     * Plain text; no decoding or validation happens here.
     */
    private String qrcode;
    private String routecode;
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

    public String getStaname() {
        return staname;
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

    public void setStaname(String staname) {
        this.staname = staname;
    }
    public List<TakeRouteBleInfo> getTakeRouteBleInfo() {
        return takeRouteBleInfo;
    }

    public void setTakeRouteBleInfo(List<TakeRouteBleInfo> takeRouteBleInfo) {
        this.takeRouteBleInfo = takeRouteBleInfo;
    }
    /**
     * Declared after the accessors but initialized before any constructor runs, so
     * getTakeRouteBleInfo never returns null unless null is set. The list is shared by reference.
     */
    private List<TakeRouteBleInfo> takeRouteBleInfo = new ArrayList<>();//当前站台的 路线情况

}
