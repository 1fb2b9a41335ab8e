/*
 * Carries either a list of nearby points to show, or a topic with a clear flag. Each constructor
 * fills only its own pair of fields.
 */
package com.nordatec.dsat.entity.events;

import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;

import java.util.List;

/**
 * 点击周边poi之后的event
 */
public class ShowHedgePoiEvent {
    private List<TransferCollectionInfo> hedgeInfoList;
    private boolean isHedgeStatus;
    /**
     * topic defaults to 1, so an event built from a list reports topic 1 and isHedgeStatus false.
     * An event built from a topic has a null list.
     */
    private  int topic = 1 ;

    public ShowHedgePoiEvent(List<TransferCollectionInfo> hedgeInfoList){
        this.hedgeInfoList = hedgeInfoList ;
    }
    /**
     * The isClear argument is stored in isHedgeStatus.
     */
    public ShowHedgePoiEvent(int topic, boolean isClear){
        this.topic = topic ;
        this.isHedgeStatus = isClear ;
    }

    public List<TransferCollectionInfo> getHedgeInfoList() {
        return hedgeInfoList;
    }

    public int getTopic() {
        return topic;
    }

    public boolean isHedgeStatus() {
        return isHedgeStatus;
    }

    public void setHedgeInfoList(List<TransferCollectionInfo> hedgeInfoList) {
        this.hedgeInfoList = hedgeInfoList;
    }

    public void setHedgeStatus(boolean clear) {
        isHedgeStatus = clear;
    }

    public void setTopic(int topic) {
        this.topic = topic;
    }
}
