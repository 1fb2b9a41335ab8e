// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.spatialAnalyst;

import com.torrerio.services.components.commontypes.GeometrySpatialAnalystResult;

/**
 * Answer of geometry/routelocator.json: the located point or line as resultGeometry.
 */
public class RouteLocatorResult extends GeometrySpatialAnalystResult {
    private static final long serialVersionUID = 1L;

    public RouteLocatorResult() {
    }
}
