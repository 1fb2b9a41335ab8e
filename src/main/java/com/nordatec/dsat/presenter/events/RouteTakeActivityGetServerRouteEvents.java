/*
 * Immutable request for one route's server data: the route code and direction pick the route, and
 * firstLoad travels with them. All three are fixed in the constructor and only read back through
 * the getters.
 */
package com.nordatec.dsat.presenter.events;

/**
 * Asks for a route's data from the server; firstLoad marks the first request of a screen.
 */
public class RouteTakeActivityGetServerRouteEvents {
    private final String routeCode;
    private final String routeDirection;
    private final boolean firstLoad;

    public RouteTakeActivityGetServerRouteEvents(String routeCode, String routeDirection, boolean firstLoad) {
        this.routeCode = routeCode;
        this.routeDirection = routeDirection;
        this.firstLoad = firstLoad;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public String getRouteDirection() {
        return routeDirection;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }
}
