// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.maps;

import android.graphics.Point;

/**
 * Converts between map points and pixels of its MapView, linearly: the map centre sits at the
 * middle of the view and one pixel spans MapView.getResolution() map units, y growing
 * northwards on the map and downwards on screen.
 */
public class Projection {
    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Fills out (or a new Point when out is null) with the view pixel of the map point.
     */
    public Point toPixels(Point2D point, Point out) {
        if (out == null) {
            out = new Point();
        }
        Point2D center = mapView.getCenter();
        double resolution = mapView.getResolution();
        out.x = (int) Math.round(mapView.getWidth() / 2.0 + (point.x - center.x) / resolution);
        out.y = (int) Math.round(mapView.getHeight() / 2.0 - (point.y - center.y) / resolution);
        return out;
    }

    /**
     * The map point under the view pixel (x, y).
     */
    public Point2D fromPixels(int x, int y) {
        Point2D center = mapView.getCenter();
        double resolution = mapView.getResolution();
        return new Point2D(center.x + (x - mapView.getWidth() / 2.0) * resolution,
                center.y - (y - mapView.getHeight() / 2.0) * resolution);
    }
}
