// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.commons;

/**
 * Outcome a service reports to its listener.
 */
public enum EventStatus {
    PROCESS_COMPLETE,
    PROCESS_FAILED
}
