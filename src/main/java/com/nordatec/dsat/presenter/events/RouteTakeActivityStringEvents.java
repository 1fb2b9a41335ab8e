/*
 * Immutable pair of a value and a type tag, both fixed in the constructor; receivers read the type
 * to decide what the value means.
 */
package com.nordatec.dsat.presenter.events;

/**
 * A string value and the type that says what it is for.
 */
public class RouteTakeActivityStringEvents {
    private final String value;
    private final String type;

    public RouteTakeActivityStringEvents(String value, String type) {
        this.value = value;
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }
}
