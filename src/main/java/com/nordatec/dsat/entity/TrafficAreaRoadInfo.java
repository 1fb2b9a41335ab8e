/*
 * Holds one zone's traffic record as five text fields, each starting as an empty string, so a
 * getter returns null only after a setter was handed null. The class has plain accessors only, and
 * nothing validates or converts the values.
 */
package com.nordatec.dsat.entity;

/**
 * @ClassName TrafficAreaRoadInfo
 * @Description 指标道路通信实体类。
 **/
public class TrafficAreaRoadInfo {
    private String zoneId = "";
    private String trafficLevel = "";
    private String indexType = "";
    private String type = "";
    /**
     * Stored beside trafficLevel as a separate value; the two are set and read independently and
     * never compared here.
     */
    private String newTrafficLevel = "";

    public String getIndexType() {
        return indexType;
    }

    public String getNewTrafficLevel() {
        return newTrafficLevel;
    }

    public String getTrafficLevel() {
        return trafficLevel;
    }

    public String getType() {
        return type;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public void setNewTrafficLevel(String newTrafficLevel) {
        this.newTrafficLevel = newTrafficLevel;
    }

    public void setTrafficLevel(String trafficLevel) {
        this.trafficLevel = trafficLevel;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }
}
