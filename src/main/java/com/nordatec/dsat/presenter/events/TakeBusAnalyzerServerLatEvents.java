/*
 * Event holding a latitude and longitude pair as doubles, set at construction.
 */
package com.nordatec.dsat.presenter.events;

public class TakeBusAnalyzerServerLatEvents {
    private double lat;
    private double lon;

    public TakeBusAnalyzerServerLatEvents(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
