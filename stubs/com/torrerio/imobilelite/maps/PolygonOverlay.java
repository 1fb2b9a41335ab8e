// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.maps;

/**
 * A closed polygon through its points, drawn with the line paint (its style decides fill
 * and/or outline); with showPoints (the default) each vertex is also drawn as a dot with the
 * point paint. A tap inside the polygon goes to the tap listener.
 */
public class PolygonOverlay extends PathOverlay {
    public PolygonOverlay() {
        super(true);
    }

    /**
     * Even-odd test in map coordinates: a horizontal ray from the point crosses the outline an
     * odd number of times when the point is inside.
     */
    @Override
    boolean hitTest(Point2D point, MapView mapView) {
        if (data == null || data.size() < 3) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = data.size() - 1; i < data.size(); j = i++) {
            Point2D a = data.get(i);
            Point2D b = data.get(j);
            if ((a.y > point.y) != (b.y > point.y)
                    && point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }
}
