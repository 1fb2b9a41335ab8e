/*
 * Holds one road section's traffic record, keyed by roadSectionId, with live and planned levels
 * and two type strings. It has the same fields as TrafficAreaRoadInfo except for the key, which is
 * a section id instead of a zone id.
 */
package com.nordatec.dsat.entity;

public class TrafficRoadDyInfo {
    /**
     * Every field starts as an empty string, so a getter yields null only if its setter was given
     * null.
     */
    private String roadSectionId = "";
    private String trafficLevel = "";

    private String indexType = "";
    private String type = "";
    private String newTrafficLevel = "";

    public String getIndexType() {
        return indexType;
    }

    public String getNewTrafficLevel() {
        return newTrafficLevel;
    }

    public String getRoadSectionId() {
        return roadSectionId;
    }

    public String getTrafficLevel() {
        return trafficLevel;
    }

    public String getType() {
        return type;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public void setNewTrafficLevel(String newTrafficLevel) {
        this.newTrafficLevel = newTrafficLevel;
    }

    public void setRoadSectionId(String roadSectionId) {
        this.roadSectionId = roadSectionId;
    }

    public void setTrafficLevel(String trafficLevel) {
        this.trafficLevel = trafficLevel;
    }

    public void setType(String type) {
        this.type = type;
    }
}
