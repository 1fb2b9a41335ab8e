/*
 * Event carrying a list of cars. The argument replaces the default empty list, so a null argument
 * leaves it null.
 */
package com.nordatec.dsat.presenter.events;

import java.util.ArrayList;
import java.util.List;

public class RouteTakeActivityBadCarEvents {
    private List cars = new ArrayList();

    public RouteTakeActivityBadCarEvents(List cars) {
        this.cars = cars;
    }

    public List getCars() {
        return cars;
    }
}
