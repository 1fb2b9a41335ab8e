package com.nordatec.dsat.transfer.fragment.model;

import java.util.List;

/**
 * 换乘方案的覆盖物
 */
public class TransferPlanOverlays {
    
    /**
     * Each list is null until its setter is called, and each getter returns the very list object
     * last passed in.
     */
    private List        startPointOverlays;
    private List        endPointOverlays;
    private List        pointOverlays;
    private List        lineOverlays;

    public List getStartPointOverlays() {
        return startPointOverlays;
    }

    public List getEndPointOverlays() {
        return endPointOverlays;
    }

    public List getPointOverlays() {
        return pointOverlays;
    }

    public List getLineOverlays() {
        return lineOverlays;
    }

    public void setStartPointOverlays(List startPointOverlays) {
        this.startPointOverlays = startPointOverlays;
    }

    public void setEndPointOverlays(List endPointOverlays) {
        this.endPointOverlays = endPointOverlays;
    }

    public void setPointOverlays(List pointOverlays) {
        this.pointOverlays = pointOverlays;
    }

    public void setLineOverlays(List lineOverlays) {
        this.lineOverlays = lineOverlays;
    }
}
