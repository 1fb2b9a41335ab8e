// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.maps;

/**
 * A polyline through its points, drawn with the line paint; with showPoints (the default) each
 * vertex is also drawn as a dot with the point paint. Nothing is drawn for a paint not set.
 */
public class LineOverlay extends PathOverlay {
    public LineOverlay() {
        super(false);
    }
}
