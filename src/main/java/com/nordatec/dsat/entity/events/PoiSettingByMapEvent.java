/*
 * Immutable event holding one int type, set once in the constructor and never changed.
 */
package com.nordatec.dsat.entity.events;

/**
 * Carries an int type fixed at construction.
 */
public class PoiSettingByMapEvent {
    private final int type;

    public PoiSettingByMapEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
