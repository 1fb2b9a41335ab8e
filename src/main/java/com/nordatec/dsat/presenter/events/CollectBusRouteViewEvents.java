/*
 * Marker event without fields; subscribers match it purely by its type.
 */
package com.nordatec.dsat.presenter.events;

public class CollectBusRouteViewEvents {
}
