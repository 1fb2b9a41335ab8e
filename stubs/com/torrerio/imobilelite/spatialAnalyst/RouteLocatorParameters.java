// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.spatialAnalyst;

import com.torrerio.services.components.commontypes.Route;

import java.io.Serializable;

/**
 * Body of geometry/routelocator.json: locate a point (type "POINT": measure, offset) or a line
 * (type "LINE": startMeasure to endMeasure) on sourceRoute.
 */
public class RouteLocatorParameters implements Serializable {
    private static final long serialVersionUID = 1L;
    /** End measure of the line to locate. */
    public double endMeasure;
    /** Whether gaps between the route's parts are ignored. */
    public boolean isIgnoreGap;
    /** Measure of the point to locate. */
    public double measure;
    /** Distance of the located point from the route. */
    public double offset;
    /** The route (a line with measures). */
    public Route sourceRoute;
    /** Start measure of the line to locate. */
    public double startMeasure;
    /** "POINT" or "LINE". */
    public String type;
}
