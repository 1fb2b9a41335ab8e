/*
 * Carries a walking route for the list screen, either as a line overlay with a list of
 * LocationOverlay points or as a flag asking to clear overlays.
 */
package com.nordatec.dsat.entity.events;

import com.nordatec.dsat.supermap.LocationOverlay;
import com.torrerio.imobilelite.maps.LineOverlay;

import java.util.List;

/**
 * 推送到列表界面路线安排的event
 */
public class TransferWalkResultEvent {

    private LineOverlay lineOverlay;
    private List<LocationOverlay> angelPoints;
    /**
     * Defaults to false, so an event built with a line and points never asks for clearing.
     */
    private boolean isClearOverlay = false ;

    public TransferWalkResultEvent(LineOverlay lineOverlay, List<LocationOverlay> angelPoints) {
        this.lineOverlay = lineOverlay;
        this.angelPoints = angelPoints;
    }

    /**
     * This constructor leaves lineOverlay and angelPoints null, so receivers should check
     * isClearOverlay before drawing anything.
     */
    public TransferWalkResultEvent(boolean isClearOverlay) {
        this.isClearOverlay = isClearOverlay;
    }

    public List<LocationOverlay> getAngelPoints() {
        return angelPoints;
    }

    public LineOverlay getLineOverlay() {
        return lineOverlay;
    }

    public boolean isClearOverlay() {
        return isClearOverlay;
    }

    public void setAngelPoints(List<LocationOverlay> angelPoints) {
        this.angelPoints = angelPoints;
    }

    public void setClearOverlay(boolean clearOverlay) {
        isClearOverlay = clearOverlay;
    }

    public void setLineOverlay(LineOverlay lineOverlay) {
        this.lineOverlay = lineOverlay;
    }
}
