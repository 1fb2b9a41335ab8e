// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.maps.query;

import com.torrerio.imobilelite.commons.EventStatus;

/**
 * Receives a map query's outcome.
 */
public abstract class QueryEventListener {
    public abstract void onQueryStatusChanged(Object sourceObject, EventStatus status);
}
