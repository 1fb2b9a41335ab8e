/*
 * Holds one station as seven strings: its code, a position, ptName and the names enName, zhcnName
 * and zhtwName. No field has a default, so every getter returns null until the matching setter
 * runs.
 */
package com.nordatec.dsat.entity;

public class TransferPoiResponse {
    private String enName;
    /**
     * Latitude and longitude are kept as text, not numbers, so a caller that places the station
     * must parse them and handle a null or malformed value.
     */
    private String latitude;
    private String longitude;
    private String ptName;
    private String stationCode;
    private String zhcnName;
    private String zhtwName;

    public String getEnName() {
        return enName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPtName() {
        return ptName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getZhcnName() {
        return zhcnName;
    }

    public String getZhtwName() {
        return zhtwName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPtName(String ptName) {
        this.ptName = ptName;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public void setZhcnName(String zhcnName) {
        this.zhcnName = zhcnName;
    }

    public void setZhtwName(String zhtwName) {
        this.zhtwName = zhtwName;
    }
}
