/*
 * Event exposing a name and an enabled flag through read-only getters.
 */
package com.nordatec.dsat.presenter.events;

public class TakeBusAnalyzerServerEvent {
    private String name;
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }
}
