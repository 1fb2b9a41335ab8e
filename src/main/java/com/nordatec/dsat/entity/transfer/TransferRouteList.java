/*
 * One candidate route in a transfer result: totals for distance, duration, walking distance,
 * transits and via stops, a load ratio, and the list of TransferRouteStep legs. Every int starts
 * at 0 and transits starts null.
 */
package com.nordatec.dsat.entity.transfer;

import java.util.List;

public class TransferRouteList {
    private int distance;
    private int duration;
    private int maxLoadRatio;
    /**
     * totalTransits and totalVia are stored values, not derived from transits, so they can
     * disagree with the list when set separately.
     */
    private int totalTransits;
    private int totalVia;
    /**
     * Returned as the stored list, so changes made through getTransits() show up in this object.
     */
    private List<TransferRouteStep> transits;
    private int walkingDistance;

    public TransferRouteList() {
    }

    public int getDistance() {
        return this.distance;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getMaxLoadRatio() {
        return this.maxLoadRatio;
    }

    public int getTotalTransits() {
        return this.totalTransits;
    }

    public int getTotalVia() {
        return this.totalVia;
    }

    public List<TransferRouteStep> getTransits() {
        return this.transits;
    }

    public int getWalkingDistance() {
        return this.walkingDistance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMaxLoadRatio(int maxLoadRatio) {
        this.maxLoadRatio = maxLoadRatio;
    }

    public void setTotalTransits(int totalTransits) {
        this.totalTransits = totalTransits;
    }

    public void setTotalVia(int totalVia) {
        this.totalVia = totalVia;
    }

    public void setTransits(List<TransferRouteStep> transits) {
        this.transits = transits;
    }

    public void setWalkingDistance(int walkingDistance) {
        this.walkingDistance = walkingDistance;
    }
}
