/*
 * Holds two RealmHelper stores in one lazily built singleton: collect.realm for favourites and
 * history.realm for history. Each insert and delete method ignores a null record and forwards to
 * the matching helper, so history inserts also trim that file to 19 records first. close closes
 * both files and clears the singleton, so the next getInstance builds a new manager and opens both
 * files again.
 */
package com.nordatec.dsat.util;

import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;

import io.realm.RealmList;

import java.util.List;

public class RealmManager {
    
    private static RealmManager instance;
    
    /**
     * Field initializers run when the manager is built, so both Realm files are opened on the
     * thread that first calls getInstance.
     */
    private RealmHelper collectHelper = new RealmHelper("collect.realm");// 收藏
    
    private RealmHelper historyHelper = new RealmHelper("history.realm");// 历史记录
    
    public static RealmManager getInstance() {
        // The whole check runs under the class lock, so concurrent first calls still build only
        // one manager.
        synchronized (RealmManager.class)
        {
            if (instance == null)
            {
                synchronized (RealmManager.class)
                {
                    if (instance == null)
                    {
                        instance = new RealmManager();
                    }
                }
            }
        }
        return instance;
    }
    
    public void deleteCollection(TransferCollectionInfo collection) {
        if (collection == null)
        {
            return;
        }
        collectHelper.delete(collection);
    }
    
    public void deleteHistory(TransferCollectionInfo collection) {
        if (collection == null)
        {
            return;
        }
        historyHelper.delete(collection);
    }
    
    public void insertCollection(TransferCollectionInfo collection) {
        if (collection == null)
        {
            return;
        }
        collectHelper.insert(collection);
    }
    
    public void insertHistory(TransferCollectionInfo collection) {
        if (collection == null)
        {
            return;
        }
        historyHelper.insert(collection);
    }
    
    public void close() {
        if (collectHelper != null)
        {
            collectHelper.close();
            collectHelper = null;
        }
        if (historyHelper != null)
        {
            historyHelper.close();
            historyHelper = null;
        }
        // After this, the old manager has null helpers; callers must call getInstance again rather
        // than keep the old reference.
        instance = null;
    }
    
    public List getCollections() {
        return collectHelper.getAll();
    }
    
    public List getHistory() {
        return historyHelper.getAll();
    }
    
    public void updateCollection(TransferCollectionInfo collection, String name, RealmList nameList){
        if(collection == null)
        {
            return;
        }

        collectHelper.update(collection, name, nameList);
    }
    
    private RealmManager() {
        
    }
}
