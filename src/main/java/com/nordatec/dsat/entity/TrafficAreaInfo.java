/*
 * Text form of a traffic zone: name, id, center coordinates and polygon coordinates. All fields
 * default to "", and nothing here parses the coordinate strings.
 */
package com.nordatec.dsat.entity;

public class TrafficAreaInfo {

    private String zoneName = "";
    private String zoneCenterCoordinates = "";
    private String zoneId = "";
    /**
     * Holds the polygon outline as one raw string; its format is not checked here.
     */
    private String coordinates = "";

    public String getCoordinates() {
        return coordinates;
    }

    public String getZoneCenterCoordinates() {
        return zoneCenterCoordinates;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public void setZoneCenterCoordinates(String zoneCenterCoordinates) {
        this.zoneCenterCoordinates = zoneCenterCoordinates;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
