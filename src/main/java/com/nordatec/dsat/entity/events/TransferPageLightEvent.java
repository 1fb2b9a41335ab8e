/*
 * Immutable event carrying one int type; the final field is set once and only read after that.
 */
package com.nordatec.dsat.entity.events;

/**
 * Carries an int type fixed at construction.
 */
public class TransferPageLightEvent {
    private final int type;

    public TransferPageLightEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
