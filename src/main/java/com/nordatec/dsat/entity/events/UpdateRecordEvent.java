/*
 * Immutable event whose only content is the int type given to its constructor.
 */
package com.nordatec.dsat.entity.events;

/**
 * Carries an int type fixed at construction.
 */
public class UpdateRecordEvent {
    private final int type;

    public UpdateRecordEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
