/*
 * Pairs a bus number with a bus code as strings, both starting as "", so the getters return empty
 * text rather than null until set.
 */
package com.nordatec.dsat.entity;

/**
 * 车牌和车牌ID
 */
public class NumberPlateInfo {
    private String busnumber = "";
    private String buscode = "";

    public String getBuscode() {
        return buscode;
    }

    public String getBusnumber() {
        return busnumber;
    }

    public void setBuscode(String buscode) {
        this.buscode = buscode;
    }

    public void setBusnumber(String busnumber) {
        this.busnumber = busnumber;
    }
}
