/*
 * Pairs a road section's id, traffic level and index type with a LineOverlay from the imobilelite
 * maps library; the overlay is the only field that is not text.
 */
package com.nordatec.dsat.entity;

import com.torrerio.imobilelite.maps.LineOverlay;

/**
 * 实际加载到地图上的数据
 */
public class TrafficRoadData {

    private String roadSectionId = "";
    private String trafficLevel = "";

    /**
     * Starts as null, unlike the string fields, so getLineOverlay returns null until
     * setLineOverlay is called and callers must check before use.
     */
    private LineOverlay lineOverlay;
    private String indexType = "";

    public String getIndexType() {
        return indexType;
    }

    public LineOverlay getLineOverlay() {
        return lineOverlay;
    }

    public String getRoadSectionId() {
        return roadSectionId;
    }

    public String getTrafficLevel() {
        return trafficLevel;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public void setLineOverlay(LineOverlay lineOverlay) {
        this.lineOverlay = lineOverlay;
    }

    public void setRoadSectionId(String roadSectionId) {
        this.roadSectionId = roadSectionId;
    }

    public void setTrafficLevel(String trafficLevel) {
        this.trafficLevel = trafficLevel;
    }
}
