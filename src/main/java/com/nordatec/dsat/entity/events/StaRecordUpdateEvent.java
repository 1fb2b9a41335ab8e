/*
 * Immutable event with a single int type, assigned by the constructor and exposed by getType.
 */
package com.nordatec.dsat.entity.events;

/**
 * Carries an int type fixed at construction.
 */
public class StaRecordUpdateEvent {
    private final int type;

    public StaRecordUpdateEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
