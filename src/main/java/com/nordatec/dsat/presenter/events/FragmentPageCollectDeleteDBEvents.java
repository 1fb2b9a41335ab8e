/*
 * Immutable carrier for a delete request on the collection page: the constructor fixes the action
 * text, route code and direction, and the getters return them unchanged, with no check for null or
 * empty values.
 */
package com.nordatec.dsat.presenter.events;

/**
 * Asks the collection page to delete a stored route; text names the action.
 */
public class FragmentPageCollectDeleteDBEvents {
    private final String text;
    private final String routeCode;
    private final String direction;

    public FragmentPageCollectDeleteDBEvents(String text, String routeCode, String direction) {
        this.text = text;
        this.routeCode = routeCode;
        this.direction = direction;
    }

    public String getText() {
        return text;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public String getDirection() {
        return direction;
    }
}
