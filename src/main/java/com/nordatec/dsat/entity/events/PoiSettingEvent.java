/*
 * Carries a point of interest and a set type for the POI setting screen, with the type meant to be
 * POI_SETTING_BY_MAP (0) or POI_SETTING_BY_INPUT (1). The three constructors fill different
 * subsets of fields. topic stays 0 and setByAuto stays false unless the constructor that takes
 * them is used.
 */
package com.nordatec.dsat.entity.events;

import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;

/**
 * poi设置界面
 */
public class PoiSettingEvent {
    private TransferCollectionInfo data;
    private int setType;
    private int topic = 0 ;
    private boolean setByAuto = false;
    public final static int

            POI_SETTING_BY_MAP = 0 ,
            POI_SETTING_BY_INPUT = 1 ;





    public PoiSettingEvent(TransferCollectionInfo data, int setType) {
        this.data = data;
        this.setType = setType;
    }

    public PoiSettingEvent(TransferCollectionInfo data, int setType ,boolean setByAuto) {
        this.data = data;
        this.setType = setType;
        this.setByAuto = setByAuto ;
    }

    public PoiSettingEvent(int topic, TransferCollectionInfo data, int setType) {
        this.topic = topic;
        this.data = data;
        this.setType = setType;
    }

    public TransferCollectionInfo getData() {
        return data;
    }

    /**
     * getType returns the setType field, and setType writes to the same field.
     */
    public int getType() {
        return setType;
    }

    public void setData(TransferCollectionInfo data) {
        this.data = data;
    }

    public void setType(int setType) {
        this.setType = setType;
    }
}
