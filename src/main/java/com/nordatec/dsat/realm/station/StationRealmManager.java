/*
 * Process-wide holder of two StationRealmHelper stores, one in staCollect.realm and one in
 * staHistory.realm. Callers reach it through getInstance. Each save, remove and update call
 * ignores a null station and otherwise forwards to the matching helper. release closes both stores
 * and clears the singleton, so the next getInstance opens fresh helpers.
 */
package com.nordatec.dsat.realm.station;

import com.nordatec.dsat.realm.entities.StationInfo;

import java.util.List;

public class StationRealmManager {
    private StationRealmHelper collectHelper;
    private StationRealmHelper historyHelper;
    private static StationRealmManager instance;
    /**
     * The method is synchronized and also double-checks inside a class lock. The first call opens
     * both Realm files on the calling thread.
     */
    public static synchronized StationRealmManager getInstance(){
        if(null==instance){
            synchronized (StationRealmManager.class){
                if(null==instance){
                    instance = new StationRealmManager();
                }
            }
        }
        return instance;
    }

    private StationRealmManager(){
        collectHelper = new StationRealmHelper("staCollect.realm");
        historyHelper = new StationRealmHelper("staHistory.realm");
    }

    public void removeFromCollect(StationInfo si){
        if(si==null) return;
        collectHelper.removeStation(si);
    }
    public void removeFromHistory(StationInfo si){
        if(si==null) return;
        historyHelper.removeStation(si);
    }
    public void saveToCollect(StationInfo si){
        if(si==null) return;
        collectHelper.saveStation(si);
    }

    public void saveToHistory(StationInfo si){
        if(si==null) return;
        historyHelper.saveStation(si);
    }

    /**
     * After this call the helpers are null, so this instance must not be used again. getInstance
     * then builds a new instance.
     */
    public void release(){
        if(collectHelper!=null){
            collectHelper.close();
            collectHelper=null;
        }
        if(historyHelper!=null){
            historyHelper.close();
            historyHelper=null;
        }
        instance=null;
    }

    /**
     * Returns detached copies from the collect store, with no null guard on the helper.
     */
    public List<StationInfo> getCollectStations(){
        return collectHelper.getAllStations();
    }

    public List<StationInfo> getHistoryStations(){
        return historyHelper.getAllStations();
    }

    public void updateCollectStation(StationInfo si,String name){
        if(si==null) return;
        collectHelper.updateStation(si,name);
    }

}
