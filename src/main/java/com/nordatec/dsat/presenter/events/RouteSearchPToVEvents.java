/*
 * Event created with a search keyword. Its results start as null and are filled only through
 * setResults, so readers must handle a missing list.
 */
package com.nordatec.dsat.presenter.events;

import java.util.List;

public class RouteSearchPToVEvents {
    private String keyword;
    private List results;

    public RouteSearchPToVEvents(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public List getResults() {
        return results;
    }

    public void setResults(List results) {
        this.results = results;
    }
}
