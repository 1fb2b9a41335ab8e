/*
 * Walking step with an int duration and a polylines string; they start at 0 and null and are
 * returned as stored.
 */
package com.nordatec.dsat.entity.transfer;

public class TransferWalkStepInfo {
    private int duration;
    private String polylines;

    public TransferWalkStepInfo() {
    }

    public int getDuration() {
        return this.duration;
    }

    public String getPolylines() {
        return this.polylines;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPolylines(String polylines) {
        this.polylines = polylines;
    }
}
