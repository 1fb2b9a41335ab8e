/*
 * Event exposing a single search keyword string through a read-only getter.
 */
package com.nordatec.dsat.presenter.events;

public class SearchEvent {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
