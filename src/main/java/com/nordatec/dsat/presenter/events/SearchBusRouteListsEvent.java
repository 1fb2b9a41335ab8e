/*
 * Event built from a title and a route list; note that the constructor takes the title first.
 */
package com.nordatec.dsat.presenter.events;

import java.util.ArrayList;

public class SearchBusRouteListsEvent {
    private ArrayList routes = new ArrayList();
    private String title ;
    public SearchBusRouteListsEvent(String title,ArrayList routes){
        this.routes = routes;
        this.title = title ;
    }
}
