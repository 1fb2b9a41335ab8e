// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.resources;

/**
 * Message keys of the spatial analyst services, passed to ResourceManager.getMessage.
 */
public enum SpatialAnalystCommon {
    SPATIALANALYST_EXCEPTION
}
