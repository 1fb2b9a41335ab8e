/*
 * Wraps one StationInfo for a saved station. The reference is stored as given and can be replaced
 * through setStationInfo.
 */
package com.nordatec.dsat.entity.events;

import com.nordatec.dsat.realm.entities.StationInfo;

/**
 * 车站收藏点
 */
public class StationRecordEvent {

    private StationInfo stationInfo ;

    public StationRecordEvent(StationInfo stationInfo){
        this.stationInfo = stationInfo ;
    }

    public StationInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(StationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }
}
