/*
 * Describes one stop entry of a route: the bus label and plate, latitude and longitude, and the
 * station code, label, name and sequence number. All of them are stored as strings with plain
 * accessors and are null until set.
 */
package com.nordatec.dsat.entity;

/**
 * 新路线实体
 */
public class NewMacauConcreteRouteInfo {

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

    /**
     * Latitude and longitude are kept as text, so any math needs parsing first, and
     * Double.parseDouble throws on a null or empty value instead of yielding 0.
     */
    public String getLat() {
        return lat;
    }
    /**
     * 纬度
     */
    private String lat;

    public String getLog() {
        return log;
    }
    /**
     * 经度
     */
    private String log;

    public String getStacode() {
        return stacode;
    }
    /**
     * 站点编号
     */
    private String stacode;

    public String getStalabel() {
        return stalabel;
    }
    /**
     * 站点定位ID
     */
    private String stalabel;

    public String getStaname() {
        return staname;
    }
    /**
     * 站点名称
     */
    private String staname;

    /**
     * The sequence number is text, so ordering by it as text puts "10" before "2"; compare it as a
     * number when sorting stops.
     */
    public String getStanum() {
        return stanum;
    }
    /**
     * 站点序号
     */
    private String stanum;

    public void setBuslabel(String buslabel) {
        this.buslabel = buslabel;
    }

    public void setBusplate(String busplate) {
        this.busplate = busplate;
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

    public void setStalabel(String stalabel) {
        this.stalabel = stalabel;
    }

    public void setStaname(String staname) {
        this.staname = staname;
    }

    public void setStanum(String stanum) {
        this.stanum = stanum;
    }
}
