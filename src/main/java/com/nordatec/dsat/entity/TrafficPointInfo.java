/*
 * Carries one traffic point: two numeric offsets, a live level stored as an int and a planned
 * level stored as a String. Because the two levels have different types, a caller comparing them
 * must convert one side itself.
 */
package com.nordatec.dsat.entity;

public class TrafficPointInfo {
    /**
     * Both offsets are primitives and read 0.0 until set, so an offset of zero cannot be told
     * apart from an unset one.
     */
    private double offset;
    private double newOffset;

    private String traffic = "";
    private int trafficLevel = 0;//实时
    private String zoneId = "";//实时
    private String zoneName = "";

    /**
     * Defaults to the text "0", which parses to the same value as the int default of trafficLevel.
     */
    private String newTrafficLevel = "0";//新计划

    public double getNewOffset() {
        return newOffset;
    }

    public String getNewTrafficLevel() {
        return newTrafficLevel;
    }

    public double getOffset() {
        return offset;
    }

    public String getTraffic() {
        return traffic;
    }

    public int getTrafficLevel() {
        return trafficLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setNewOffset(double newOffset) {
        this.newOffset = newOffset;
    }

    public void setNewTrafficLevel(String newTrafficLevel) {
        this.newTrafficLevel = newTrafficLevel;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public void setTrafficLevel(int trafficLevel) {
        this.trafficLevel = trafficLevel;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
