/*
 * An empty abstract class in the route-plan package, with no members.
 */
package com.nordatec.dsat.transfer.fragment.routeplan;

public abstract class RoutePlanPlaceholder {}
