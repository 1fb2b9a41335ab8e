/*
 * Event exposing a keyword, a name, a count, a route type and a parameter map through getters. The
 * map field is package-private, while the other four are private.
 */
package com.nordatec.dsat.presenter.events;

import java.util.HashMap;

public class SearchBusRouteFromServerEvents {
    private String keyword;
    private String name;
    private int count;
    private String routeType;
    HashMap params ;

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public HashMap getParams() {
        return params;
    }

    public String getRouteType() {
        return routeType;
    }

    public String getKeyword() {
        return keyword;
    }
}
