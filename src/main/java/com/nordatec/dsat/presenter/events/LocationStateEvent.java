/*
 * Event reporting a single enabled flag for location, fixed at construction.
 */
package com.nordatec.dsat.presenter.events;

public class LocationStateEvent {
    private boolean enabled;

    public LocationStateEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
