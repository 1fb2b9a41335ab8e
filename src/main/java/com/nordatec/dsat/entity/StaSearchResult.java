/*
 * Search result row holding codes, name, coordinates, guide text and a collected flag. Strings
 * default to "" and the flag to false. There is no equals or hashCode, so two rows compare by
 * identity only.
 */
package com.nordatec.dsat.entity;

public class StaSearchResult {
    private String stacode = "";
    private String stationcode = ""; //站群code
    private String staname = "";
    private String lat = "";
    /**
     * Kept as text next to lat; like lat it defaults to "" and is not parsed.
     */
    private String log = "";
    private String laneName = "";//引导标志文字信息
    /**
     * The field is named isCollect, while its accessors are isCollect() and setCollect(boolean).
     */
    private boolean isCollect = false;

    public String getLaneName() {
        return laneName;
    }

    public String getLat() {
        return lat;
    }

    public String getLog() {
        return log;
    }

    public String getStacode() {
        return stacode;
    }

    public String getStaname() {
        return staname;
    }

    public String getStationcode() {
        return stationcode;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setLaneName(String laneName) {
        this.laneName = laneName;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setStacode(String stacode) {
        this.stacode = stacode;
    }

    public void setStaname(String staname) {
        this.staname = staname;
    }

    public void setStationcode(String stationcode) {
        this.stationcode = stationcode;
    }

}
