/*
 * Holds two station codes and a metro value as strings.
 */
package com.nordatec.dsat.entity;

public class StaCodeInfo {


    private String stationCode = "";
    /**
     * Only staCode has no initializer, so it reads as null until set, while stationCode and metro
     * start empty.
     */
    private String staCode;
    private String metro = "";

    public String getMetro() {
        return metro;
    }

    public void setMetro(String metro) {
        this.metro = metro;
    }

    public String getStaCode() {
        return staCode;
    }

    public void setStaCode(String staCode) {
        this.staCode = staCode;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }
}
