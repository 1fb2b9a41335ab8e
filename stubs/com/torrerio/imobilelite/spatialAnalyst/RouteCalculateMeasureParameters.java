// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.spatialAnalyst;

import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.Route;

import java.io.Serializable;

/**
 * Body of geometry/calculatemeasure.json: where on sourceRoute the point lies.
 */
public class RouteCalculateMeasureParameters implements Serializable {
    private static final long serialVersionUID = 1L;
    /** The point whose measure is wanted. */
    public Point2D point;
    /** Whether gaps between the route's parts are ignored. */
    public boolean isIgnoreGap;
    /** The route (a line with measures). */
    public Route sourceRoute;
    /** How far the point may lie from the route, in map units. */
    public double tolerance;
}
