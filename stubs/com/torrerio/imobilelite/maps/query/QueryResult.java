// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.maps.query;

/**
 * Result of a map query; the same answer as the GIS service library's QueryResult (its record
 * sets), which it extends.
 */
public class QueryResult extends com.torrerio.services.components.commontypes.QueryResult {
    private static final long serialVersionUID = 1L;
}
