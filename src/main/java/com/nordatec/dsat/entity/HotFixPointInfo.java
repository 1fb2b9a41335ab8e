/*
 * Mutable holder of an id and a name, both strings that stay null until set; ids compare with
 * equals, not ==.
 */
package com.nordatec.dsat.entity;

/**
 * A hotspot point that a route can start or end at.
 */
public class HotFixPointInfo {
    private String hotspotId;
    private String name;

    public String getHotspotId() {
        return hotspotId;
    }

    public void setHotspotId(String hotspotId) {
        this.hotspotId = hotspotId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
