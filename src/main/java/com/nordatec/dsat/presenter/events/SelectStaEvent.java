/*
 * Event carrying a station code and a selected flag, both fixed at construction, plus latitude and
 * longitude strings that can be set afterwards.
 */
package com.nordatec.dsat.presenter.events;

public class SelectStaEvent {

    /**
     * Both coordinates default to empty strings and stay that way unless setLat and setLon are
     * called, as the waiting presenter's selectStation does before posting.
     */
    private String lat = "";

    private String lon = "";

    private String staCode;

    private boolean selected;

    public SelectStaEvent(String staCode, boolean selected) {
        this.staCode = staCode;
        this.selected = selected;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getStaCode() {
        return staCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
