/*
 * Flat record of one station search hit: coordinates as text, two codes, two names, smid, label
 * and a metro flag. Every field starts as "", so getters return "" rather than null unless a
 * setter is given null. isMetroStation derives a boolean from the metro text, and toString prints
 * everything except metro.
 */
package com.nordatec.dsat.entity;

public class StaSearchData {
    /**
     * Kept as text; no numeric parsing or range check is done here.
     */
    private String longitude = "";//Station longitude
    private String latitude = "";//Station latitude
    /**
     * stacode and stationCode are separate fields that are set independently; neither is filled
     * from the other.
     */
    private String stacode = "";
    private String stationName = "";
    /**
     * No fallback links zhcnName and stationName; each getter returns only its own field.
     */
    private String zhcnName = "";
    private String stationCode = "";
    private String smid = "";
    private String stalabel = "";
    private String metro = "";

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMetro() {
        return metro;
    }

    public String getSmid() {
        return smid;
    }

    public String getStacode() {
        return stacode;
    }

    public String getStalabel() {
        return stalabel;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    public String getZhcnName() {
        return zhcnName;
    }

    public boolean isMetroStation() {
        // Only the exact value "1" counts. The default "" gives false, so a record whose metro was
        // never set is treated as non-metro.
        return "1".equals(metro);
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMetro(String metro) {
        this.metro = metro;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public void setStacode(String stacode) {
        this.stacode = stacode;
    }

    public void setStalabel(String stalabel) {
        this.stalabel = stalabel;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setZhcnName(String zhcnName) {
        this.zhcnName = zhcnName;
    }

    @Override
    public String toString() {
        // metro is left out, so a logged record does not show whether it is a metro station.
        return "StaSearchData{" +
                "longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", stacode='" + stacode + '\'' +
                ", stationName='" + stationName + '\'' +
                ", zhcnName='" + zhcnName + '\'' +
                ", stationCode='" + stationCode + '\'' +
                ", smid='" + smid + '\'' +
                ", stalabel='" + stalabel + '\'' +
                '}';
    }
}
