// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.spatialAnalyst;

import com.torrerio.services.components.commontypes.Point2D;

/**
 * Surface analysis on points given in the request: geometry/{method}.json.
 */
public class GeometrySurfaceAnalystParameters extends SurfaceAnalystParameters {
    private static final long serialVersionUID = 1L;
    /** The source points. */
    public Point2D[] points;
    /** z value of each point, in the same order. */
    public double[] zValues;
}
