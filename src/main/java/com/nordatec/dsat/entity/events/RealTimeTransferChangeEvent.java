/*
 * Holds one walk-only flag for switching the real-time transfer view, set at construction and
 * changeable through setWalkOnly.
 */
package com.nordatec.dsat.entity.events;

/**
 * 实时公交的界面切换
 */
public class RealTimeTransferChangeEvent {
    private boolean isWalkOnly ;

    public RealTimeTransferChangeEvent(boolean isWalkOnly){
        this.isWalkOnly = isWalkOnly;
    }

    public boolean isWalkOnly() {
        return isWalkOnly;
    }

    public void setWalkOnly(boolean walkOnly) {
        isWalkOnly = walkOnly;
    }
}
