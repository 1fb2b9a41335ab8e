// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.maps;

/**
 * Moves the map it belongs to (MapView.getController()).
 */
public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(Point2D center) {
        mapView.moveTo(center);
    }

    public void setZoom(int zoomLevel) {
        mapView.zoomTo(zoomLevel);
    }
}
