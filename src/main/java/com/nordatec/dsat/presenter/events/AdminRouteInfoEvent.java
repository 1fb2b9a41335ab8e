/*
 * Event built from a route list and a stop list, both stored exactly as given.
 */
package com.nordatec.dsat.presenter.events;

import java.util.List;

public class AdminRouteInfoEvent {
    private List routeList;
    private List stopList;

    public AdminRouteInfoEvent(List routeList, List stopList) {
        this.routeList = routeList;
        this.stopList = stopList;
    }
}
