// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.spatialAnalyst;

import com.torrerio.services.components.commontypes.SpatialAnalystResult;

/**
 * Answer of geometry/calculatemeasure.json, parsed into the fields every spatial analyst result
 * has (succeed, message); no caller reads more.
 */
public class RouteCalculateMeasureResult extends SpatialAnalystResult {
    private static final long serialVersionUID = 1L;

    public RouteCalculateMeasureResult() {
    }
}
