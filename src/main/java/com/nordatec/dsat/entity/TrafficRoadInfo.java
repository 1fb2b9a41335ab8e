/*
 * Maps a road section id to its coordinates, which are kept as one unparsed string; both fields
 * default to empty, so a fresh instance never returns null.
 */
package com.nordatec.dsat.entity;

public class TrafficRoadInfo {
    private String roadSectionId = "";
    private String roadCoordinates = "";

    public String getRoadCoordinates() {
        return roadCoordinates;
    }

    public String getRoadSectionId() {
        return roadSectionId;
    }

    public void setRoadCoordinates(String roadCoordinates) {
        this.roadCoordinates = roadCoordinates;
    }

    public void setRoadSectionId(String roadSectionId) {
        this.roadSectionId = roadSectionId;
    }
}
