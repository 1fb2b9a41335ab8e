/*
 * Immutable event holding one int type, set in the constructor and only read afterwards.
 */
package com.nordatec.dsat.entity.events;

/**
 * Carries an int type fixed at construction.
 */
public class ClearSelectMarkerEvent {
    private final int type;

    public ClearSelectMarkerEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
