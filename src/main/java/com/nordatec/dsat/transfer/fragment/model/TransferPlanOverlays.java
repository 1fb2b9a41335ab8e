/*
 * Holds the map overlays for one transfer plan in four raw lists: route lines, direction arrows,
 * stop markers and transfer markers. Setters store the given list reference as is, and getters
 * return it, with no checks.
 */
package com.nordatec.dsat.transfer.fragment.model;

import java.util.List;

/**
 * 换乘方案的覆盖物
 */
public class TransferPlanOverlays {
    
    /**
     * Each list is null until its setter runs; the lists are untyped, so callers must cast the
     * elements.
     */
    private List        lineOverlays;
    private List        arrowOverlays;
    private List        stopMarkers;
    private List        transferMarkers;

    public List getLineOverlays() {
        return lineOverlays;
    }

    public List getArrowOverlays() {
        return arrowOverlays;
    }

    public List getStopMarkers() {
        return stopMarkers;
    }

    public List getTransferMarkers() {
        return transferMarkers;
    }

    public void setLineOverlays(List lineOverlays) {
        this.lineOverlays = lineOverlays;
    }

    public void setArrowOverlays(List arrowOverlays) {
        this.arrowOverlays = arrowOverlays;
    }

    public void setStopMarkers(List stopMarkers) {
        this.stopMarkers = stopMarkers;
    }

    public void setTransferMarkers(List transferMarkers) {
        this.transferMarkers = transferMarkers;
    }
}
