/*
 * Plain holder of a latitude and longitude kept as the strings they arrive in; nothing parses or
 * checks them, and the setters let either coordinate change after construction.
 */
package com.nordatec.dsat.entity;

/**
 * A position, latitude and longitude as decimal strings.
 */
public class Location {
    private String lat;
    private String lon;

    /** No position yet: "0", which the map code reads as "no position". */
    public Location() {
        this("0", "0");
    }

    public Location(String lat, String lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
