/*
 * Walk result prepared for display: an error code, a list of LocationOverlay points, a LineOverlay
 * for the path, and the total time and walking distance.
 */
package com.nordatec.dsat.entity.transfer;

import com.nordatec.dsat.supermap.LocationOverlay;
import com.torrerio.imobilelite.maps.LineOverlay;

import java.util.List;

public class TransferWalkResult {
    private List<LocationOverlay> angelPoints;
    private String errorCode;
    private LineOverlay polylineOverlay;
    private int totalTime;
    private int totalWalkDistance;

    /**
     * The only constructor takes just the error code; the overlays stay null and the totals 0
     * until their setters are called, so a result built for an error carries no geometry.
     */
    public TransferWalkResult(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The getter and setter keep the angelPoints spelling, so callers must use that name as
     * written.
     */
    public List<LocationOverlay> getAngelPoints() {
        return this.angelPoints;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public LineOverlay getPolylineOverlay() {
        return this.polylineOverlay;
    }

    public int getTotalTime() {
        return this.totalTime;
    }

    public int getTotalWalkDistance() {
        return this.totalWalkDistance;
    }

    public void setAngelPoints(List<LocationOverlay> angelPoints) {
        this.angelPoints = angelPoints;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setPolylineOverlay(LineOverlay polylineOverlay) {
        this.polylineOverlay = polylineOverlay;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setTotalWalkDistance(int totalWalkDistance) {
        this.totalWalkDistance = totalWalkDistance;
    }
}
