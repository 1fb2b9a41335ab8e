package com.nordatec.dsat.entity.events;

/**
 * A signal with no data.
 */
public class ShowAllRouteEvent {
}
