/*
 * Wraps one named Realm database of StationInfo records, opened in the constructor and held until
 * close(). A record is identified by the pair staCode and stationCode: removeStation scans for the
 * first match, and updateStation queries on both fields. saveStation trims the store before each
 * insert, so the store holds a bounded number of records. getAllStations hands out detached
 * copies. All writes run synchronously on the calling thread, which the configuration allows on
 * the UI thread.
 */
package com.nordatec.dsat.realm.station;

import com.nordatec.dsat.realm.entities.StationInfo;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.List;

public class StationRealmHelper {
    private Realm realm;
    public StationRealmHelper(String dbName) {
        // The name picks the file, so each helper instance keeps a separate store. The UI-thread
        // flags permit the synchronous queries and transactions used below on the main thread.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder().name(dbName).schemaVersion(3L).allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build();
        realm=Realm.getInstance(realmConfig);
    }

    /**
     * Both stations must be non-null and both codes must be equal. The codes are compared by
     * calling equals on st1's values, so those must not be null.
     */
    private boolean isSameStation(StationInfo st1, StationInfo st2) {
        if (st1 != null && st2 != null) {
            if (st1.getStaCode().equals(st2.getStaCode())) {
                if (st1.readStationCode().equals(st2.readStationCode())) {
                    return  true;
                }
            }
        }
        return  false;
    }

    //清除所有历史记录
    private void clearAll(){
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<StationInfo> infos=realm.where(StationInfo.class).findAll();
                if (infos==null) return;
                infos.deleteAllFromRealm();
            }
        });
    }

    /**
     * The loop count is size - 19. With 21 records the first two in result order are deleted,
     * and with 19 or fewer nothing is deleted.
     */
    private void trimHistory(){
        // The count is taken outside the transaction, and when ds is zero or less no transaction
        // is opened. Because saveStation inserts one record after trimming, the store settles at
        // 20: with 20 records ds is 1, one is deleted, and the insert brings it back to 20.
        final int ds=realm.where(StationInfo.class).findAll().size()-19;
        if (ds<=0) return;
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<StationInfo> infos=realm.where(StationInfo.class).findAll();
                // The isEmpty check stops the loop early if fewer records exist than the count
                // taken above.
                for (int i=0;i<ds&&!infos.isEmpty();i++){
                    infos.deleteFirstFromRealm();
                }
            }
        });
    }

    /**
     * Deletes only the first record, in result order, whose codes match si. Any duplicates stay in
     * the store.
     */
    public void removeStation(final StationInfo si) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<StationInfo> infos=realm.where(StationInfo.class).findAll();
                if (infos==null) return;
                // -1 marks "no match", and in that case nothing is deleted.
                int result=-1;
                for (int i=0;i<infos.size();i++){
                    StationInfo st=infos.get(i);
                    if(isSameStation(st,si)){
                        result=i;
                        break;
                    }
                }
                int finalIndex=result;
                if(finalIndex==-1) return;
                infos.deleteFromRealm(finalIndex);
            }
        });
    }

    public void close(){
        if(realm!=null){
            realm.close();
        }
    }

    /**
     * Trimming runs in its own transaction before the insert. There is no duplicate check, so
     * saving the same station twice stores two records.
     */
    public void saveStation(final StationInfo si){
        trimHistory();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                new StringBuilder().append("22pos=").append(si.readNameTc());
                // copyToRealm stores a managed copy of si; the caller keeps the unmanaged object.
                realm.copyToRealm(si);
            }
        });
    }

    public List<StationInfo> getAllStations(){
        RealmResults<StationInfo> list=realm.where(StationInfo.class).findAll();
        // The copies are detached from Realm, so they stay readable after close(), and changing
        // them does not write back to the store.
        return realm.copyFromRealm(list);
    }

    /**
     * Renames only the first record matching both codes, and returns quietly when none matches. On
     * any exception an open transaction is cancelled, so the Realm is not left inside a write.
     */
    public void updateStation(StationInfo si,String name){
        try {
            StationInfo info = realm.where(StationInfo.class).equalTo("staCode", si.getStaCode()).equalTo("stationCode",si.readStationCode()).findFirst();
            if (info == null) return;
            realm.beginTransaction();
            info.writeNameTc(name);
            realm.commitTransaction();
        }catch (Exception e){
            e.printStackTrace();
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }
    }
}
