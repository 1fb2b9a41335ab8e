/*
 * Carries a TransferCollectionInfo and an int add type for adding a marker to the map, plus a flag
 * for whether the add came by location. All three fields can be changed through setters after
 * construction.
 */
package com.nordatec.dsat.entity.events;

import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;

/**
 * 地图增加marker事件
 */
public class AddMarkerEvent {
    private TransferCollectionInfo info;
    private int addType;
    /**
     * Defaults to false, so the two-argument constructor always yields an event not made by
     * location.
     */
    private boolean isByLocation = false;

    public AddMarkerEvent(TransferCollectionInfo info, int addType) {
        this.info = info;
        this.addType = addType;
    }

    public AddMarkerEvent(TransferCollectionInfo info, int addType,boolean isByLocation) {
        this.info = info;
        this.addType = addType;
        this.isByLocation = isByLocation;
    }

    public int getAddType() {
        return addType;
    }

    public TransferCollectionInfo getInfo() {
        return info;
    }

    public boolean isByLocation() {
        return isByLocation;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public void setByLocation(boolean byLocation) {
        isByLocation = byLocation;
    }

    public void setInfo(TransferCollectionInfo info) {
        this.info = info;
    }
}
