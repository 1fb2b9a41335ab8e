/*
 * Carries the data of one saved point and an int type used when showing it.
 */
package com.nordatec.dsat.entity.events;

import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;

/**
 * 显示点收藏信息Event
 */
public class ShowRecordPoiEvent {
    private int type;
    private TransferCollectionInfo data;

    /**
     * This constructor leaves type at 0, so receivers cannot tell it apart from an explicit type
     * of 0.
     */
    public ShowRecordPoiEvent(TransferCollectionInfo data) {
        this.data = data;
    }

    public ShowRecordPoiEvent(TransferCollectionInfo data, int type) {
        this.data = data;
        this.type = type;
    }

    public TransferCollectionInfo getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setData(TransferCollectionInfo data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }
}
