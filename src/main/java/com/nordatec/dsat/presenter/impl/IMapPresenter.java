/*
 * Declares map presenter operations: a reference point and a location as boxed Double coordinates,
 * key-POI loading near a LatLng or overall, station requests, stop display, markers and teardown.
 */
package com.nordatec.dsat.presenter.impl;

import com.nordatec.dsat.framework.LatLng;

import java.util.List;

public interface IMapPresenter {
    void setReferencePoint(Double lat,Double lng);

    void loadNearbyKeyPois(LatLng latLng);

    void showLocation(Double lat,Double lng);

    void loadAllKeyPois();

    List getMarkers();

    void requestStations(Double lat,Double lng,String staCode);

    void showStops(List latLngs);

    void destroy();
}
