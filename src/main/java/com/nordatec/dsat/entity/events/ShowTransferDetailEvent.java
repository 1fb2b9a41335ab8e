/*
 * Carries what the real-time transfer detail view needs: a route list item, start and end points,
 * a solution name, an int type and a tab bar flag. The two constructors fill different subsets.
 * One takes only type and the tab bar flag, leaving the route item, points and name null. The
 * other takes the full route data and sets type to 1.
 */
package com.nordatec.dsat.entity.events;

import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.nordatec.dsat.entity.transfer.TransferRouteList;

/**
 * 显示实时公交Detail事件
 */
public class ShowTransferDetailEvent {
    private int type ;
    private TransferRouteList item ;
    private TransferCollectionInfo startPoint ;
    private TransferCollectionInfo endPoint;
    private String solutionName ;
    private boolean isTabBar = false;

    /**
     * Use this form for a type-only signal. Every route-data getter then returns null until its
     * setter is called.
     */
    public  ShowTransferDetailEvent(int type , boolean isTabBar){
        this.type = type ;
        this.isTabBar = isTabBar;
    }


    public ShowTransferDetailEvent(TransferRouteList item, TransferCollectionInfo startPoint, TransferCollectionInfo endPoint, String solutionName, boolean isTabBar) {
        // type 1 marks an event built with full route data, unless setType changes it later.
        this.type = 1 ;
        this.item = item;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.solutionName = solutionName;
        this.isTabBar = isTabBar;
    }

    public TransferCollectionInfo getEndPoint() {
        return endPoint;
    }

    public TransferRouteList getItem() {
        return item;
    }

    public String getSolutionName() {
        return solutionName;
    }

    public TransferCollectionInfo getStartPoint() {
        return startPoint;
    }

    public int getType() {
        return type;
    }

    public boolean isTabBar() {
        return isTabBar;
    }

    public void setEndPoint(TransferCollectionInfo endPoint) {
        this.endPoint = endPoint;
    }

    public void setItem(TransferRouteList item) {
        this.item = item;
    }

    public void setSolutionName(String solutionName) {
        this.solutionName = solutionName;
    }

    public void setStartPoint(TransferCollectionInfo startPoint) {
        this.startPoint = startPoint;
    }

    public void setTabBar(boolean tabBar) {
        isTabBar = tabBar;
    }

    public void setType(int type) {
        this.type = type;
    }
}
