/*
 * Bundles the route steps of a line to draw with optional start and end points. Each value is
 * stored as the reference passed in, so the list is shared with the caller.
 */
package com.nordatec.dsat.entity.events;

import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.nordatec.dsat.entity.transfer.TransferRouteStep;

import java.util.List;

/**
 * 刷新line
 */
public class DrawLineEvent {
    private List<TransferRouteStep> datas ;
    private TransferCollectionInfo startPoint ;
    private TransferCollectionInfo endPoint ;


    public DrawLineEvent(List<TransferRouteStep> datas, TransferCollectionInfo startPoint, TransferCollectionInfo endPoint) {
        this.datas = datas;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    /**
     * Only the steps are set here, so getStartPoint and getEndPoint return null until their
     * setters are called. Receivers must handle null end points.
     */
    public DrawLineEvent(List<TransferRouteStep> datas ){
        this.datas = datas;
    }

    public List<TransferRouteStep> getDatas() {
        return datas;
    }

    public TransferCollectionInfo getEndPoint() {
        return endPoint;
    }

    public TransferCollectionInfo getStartPoint() {
        return startPoint;
    }

    public void setDatas(List<TransferRouteStep> datas) {
        this.datas = datas;
    }

    public void setEndPoint(TransferCollectionInfo endPoint) {
        this.endPoint = endPoint;
    }

    public void setStartPoint(TransferCollectionInfo startPoint) {
        this.startPoint = startPoint;
    }
}
