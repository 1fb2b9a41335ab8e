// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.spatialAnalyst;

/**
 * Kind of surface analysis; lowercased it names the resource, e.g. isoline.json.
 */
public enum SurfaceAnalystMethod {
    ISOLINE,
    ISOREGION
}
