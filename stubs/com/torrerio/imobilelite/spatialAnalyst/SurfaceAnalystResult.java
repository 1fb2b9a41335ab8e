// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.spatialAnalyst;

/**
 * Answer of a surface analysis: the GIS service library's SurfaceAnalystResult (geometries and
 * the result dataset), which it extends.
 */
public class SurfaceAnalystResult extends com.torrerio.services.components.commontypes.SurfaceAnalystResult {
    private static final long serialVersionUID = 1L;

    public SurfaceAnalystResult() {
    }
}
