package com.nordatec.dsat.activity.impl;

import com.nordatec.dsat.presenter.events.GoogleMapEvent;

import java.util.List;

/**
 * Map screen contract: the location, stops, polyline and buses are each drawn through a
 * separate call.
 */
public interface IGoogleMapUI {
    void showLocation(String lat, String lng);

    void showBuses(List buses);

    void showPolyline(List polyline);

    void showStops(List stops);

    void onMapEvent(GoogleMapEvent event);
}
