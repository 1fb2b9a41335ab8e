/*
 * Extends the osmdroid Marker so each marker carries the MapIconInfo it was created for. Code that
 * receives the marker can then read the icon data back through getInfo.
 */
package com.nordatec.dsat.entity;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

/**
 * OSM 标签
 */
public class OsmMaker extends Marker {



    public OsmMaker(MapView mapView, MapIconInfo info) {
        super(mapView);
        this.info = info;
    }

    private MapIconInfo info;




    public MapIconInfo getInfo() {
        return info;
    }

    public void setInfo(MapIconInfo info) {
        this.info = info;
    }

    @Override
    public void setOnMarkerClickListener(OnMarkerClickListener markerClickListener) {
        super.setOnMarkerClickListener(markerClickListener);
    }
}
