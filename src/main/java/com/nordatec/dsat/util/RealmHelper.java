/*
 * Keeps one Realm file of TransferCollectionInfo records, opened at schema version 3 with reads
 * and writes allowed on the UI thread. insert first trims the file to 19 records, then gives the
 * new record a position that no stored record with the same name, station flag and station code
 * already holds, and stores it. delete finds the first stored record that isSameCollection matches
 * and removes it. update looks a record up by all its fields and renames it. Every method goes
 * through the single Realm held in the field, so close must be the last call.
 */
package com.nordatec.dsat.util;

import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmMigration;
import io.realm.RealmResults;

import java.util.List;

/**
 * Realm辅助类
 */
public class RealmHelper {
    
    /**
     * Opened once in the constructor; Realm instances are bound to the thread that opened them, so
     * each call must come from that thread.
     */
    private Realm realm;// Realm数据库
    
    /** 构造函数，传入的参数用于创建不同的.realm数据库文件 */
    public RealmHelper(String fileName) {
        
        int schemaVersion = 3;// 数据库文件版本
        
        RealmConfiguration config =
            new RealmConfiguration.Builder().name(fileName).schemaVersion(schemaVersion).allowWritesOnUiThread(true)
                .allowQueriesOnUiThread(true).deleteRealmIfMigrationNeeded().migration(new RealmMigration() {
                    
                    @Override
                    public void migrate(DynamicRealm rl, long oldVersion, long newVersion) {
                        
                        // Files at version 0 or 1 gain isStationPoi, staCode and id, and files at
                        // version 2 gain id.
                        switch ((int)oldVersion)// 方法参数oldVersion是已存在的数据库文件版本，newVersion是更新的版本
                        {
                            // Version 0 falls through to version 1 because both need the same
                            // three fields; files already at version 3 or newer match no case and
                            // are left as they are.
                            case 0:
                            case 1:
                                // Realm keys the class schema by the model's simple class name, so
                                // renaming TransferCollectionInfo would break this lookup.
                                rl.getSchema().get(TransferCollectionInfo.class.getSimpleName()).addField("isStationPoi", boolean.class)
                                    .addField("staCode", String.class).addField("id", int.class);
                                break;
                            case 2:
                                rl.getSchema().get(TransferCollectionInfo.class.getSimpleName()).addField("id", int.class);
                                break;
                            
                        }
                        
                    }
                    
                })
                .build();
        
        // Opens the named file, or creates it, and runs the migration above when the stored
        // version is older than 3.
        this.realm = Realm.getInstance(config);
    }
    
    //添加一条数据
    public void insert(final TransferCollectionInfo collection) {
        // Trimming runs before the transaction, not inside it, because removeOldest opens its own
        // transactions and Realm does not allow them to nest. With 21 records, delCount is 2, so
        // two are removed and 19 are left; after this insert there are 20.
        trimHistory(RealmHelper.this);// 删除超出19条的最早记录
        realm.executeTransaction(new Realm.Transaction() {
            
            @Override
            public void execute(Realm realm) {
                int pos = collection.getPosition();
                int result = findNextPositionOf(RealmHelper.this,
                    collection.getName(),
                    collection.getX(), collection.getY(), pos, collection.isStationPoi(), collection.getStaCode());
                // Moves up one position at a time until a free slot is found. Example: stored
                // positions 0 and 1 for the same name and pos 0 gives 0 to 1, then 1 to 2, then a
                // lookup at 2 returns -1, so pos ends at 2.
                while (result != -1) {
                    pos = result;
                    result =
                        findNextPositionOf(RealmHelper.this,
                            collection.getName(),
                            collection.getX(), collection.getY(), pos, collection.isStationPoi(), collection.getStaCode());
                }
                new StringBuilder().append("pos=")
                    .append(collection.getPosition());
                // The position is set on the caller's unmanaged object before the copy, so both
                // the stored record and the caller's object carry the new position.
                collection.setPosition(pos);
                new StringBuilder().append("22pos=")
                    .append(collection.getPosition());
                // Stores a managed copy; the argument itself stays unmanaged.
                realm.copyToRealm(collection);
            }
        });
        
    }
    
    //删除一条数据
    public void delete(final TransferCollectionInfo collection) {
        realm.executeTransaction(new Realm.Transaction() {
            
            @Override
            public void execute(Realm realm) {
                RealmResults<TransferCollectionInfo> result = realm.where(TransferCollectionInfo.class).findAll();
                if (result == null)
                {
                    return;
                }
                new StringBuilder().append("name==")
                    .append(collection.getName())
                    .append(" pos=")
                    .append(collection.getPosition())
                    .append("    x=")
                    .append(collection.getX())
                    .append("  y=")
                    .append(collection.getY());
                // Keeps the index of the first match in findAll order; later duplicates are left
                // in place.
                int index = -1;
                for (int i = 0; i < result.size(); i++)
                {
                    TransferCollectionInfo temp = result.get(i);
                    boolean isTrue = isSameEntry(RealmHelper.this, temp, collection);
                    if (isTrue)
                    {
                        index = i;
                        break;
                    }
                }
                if (index == -1)
                {
                    return;
                }
                int pos = index;
                // Deletes by index within the same result set that was scanned, so the index and
                // the row line up.
                result.deleteFromRealm(pos);
            }
        });
    }
    
    /** 释放Realm */
    public void close() {
        if (realm != null)
        {
            realm.close();
        }
    }
    
    /** 获取所有记录 */
    @SuppressWarnings("rawtypes")
    public List getAll() {
        RealmResults<TransferCollectionInfo> result =
            realm.where(TransferCollectionInfo.class).findAll();
        // Returns detached copies, which stay readable after close and do not change when the file
        // changes later.
        return realm.copyFromRealm(result);
    }
    
    private void removeOldest() {
        realm.executeTransaction(new Realm.Transaction() {
            
            @Override
            public void execute(Realm realm) {
                RealmResults<TransferCollectionInfo> result =
                    realm.where(TransferCollectionInfo.class).findAll();
                if (result == null)
                {
                    return;
                }
                // Removes the first record in findAll query order.
                result.deleteFirstFromRealm();
            }
        });
    }
    
    private boolean isSameCollection(TransferCollectionInfo left,
        TransferCollectionInfo right) {
        if (left == null || right == null)
        {
            return false;
        }
        // Coordinates are compared as the text String.valueOf produces, so 1.5 matches 1.5 but 0.0
        // and -0.0 do not match.
        String lx = String.valueOf(left
            .getX());
        String ly = String.valueOf(left
            .getY());
        String rx = String.valueOf(right
            .getX());
        String ry = String.valueOf(right
            .getY());
        // A station record never matches a non-station record; both branches also require equal
        // name, position and coordinates.
        if (right.isStationPoi() && left.isStationPoi())// 若两条记录都是车站，还需比较站点编号
        {
            if (left.getName().equals(right.getName()) && left.getPosition() == right
                .getPosition() && lx.equals(rx) && ly.equals(ry) && left.getStaCode().equals(right.getStaCode()))
            {
                return true;
            }
        } else if (!right.isStationPoi() && !left.isStationPoi()) {// 或者都不是车站
            if (left.getName().equals(right.getName()) && left.getPosition() == right
                .getPosition() && lx.equals(rx) && ly.equals(ry))
            {
                return true;
            }
        }
        return false;
    }
    
    private void trimToLimit() {
        // Removes records until at most 19 are left; when the count is 19 or lower, delCount is
        // zero or negative and the loop does not run.
        int threshold = 19;
        int currentCount = getAll().size();
        int delCount = currentCount - threshold;
        for (int i = 0; i < delCount; i++)
        {
            removeOldest();
        }
    }
    
    /**
     * x and y are not used. The query filters on name, isStationPoi, staCode and position.
     */
    private int findNextPosition(String name, double x, double y, int pos, boolean isStationPoi, String staCode) {
        // Because x and y are left out of the query, two places with the same name, station flag
        // and station code share one run of positions.
        TransferCollectionInfo result = realm.where(TransferCollectionInfo.class)
            .equalTo("name", name)
            .equalTo("isStationPoi", isStationPoi)
            .equalTo("staCode", staCode)
            .equalTo("position", pos)
            .findFirst();

        if (result == null)
        {
            return -1;
        }
        // Returns the slot after the occupied one, which insert then tries next.
        return result.getPosition() + 1;
    }

    public void update(TransferCollectionInfo collection, String name, RealmList nameList)
    {

        try {
            TransferCollectionInfo temp = null;

            // The lookup needs every field to be equal, including the exact x and y doubles, so
            // the caller must pass the record as it was stored.
            temp = realm.where(TransferCollectionInfo.class)
                    .equalTo("name", collection.getName())
                    .equalTo("isStationPoi", collection.isStationPoi())
                    .equalTo("staCode", collection.getStaCode())
                    .equalTo("x", collection.getX())
                    .equalTo("y", collection.getY())
                    .equalTo("position", collection.getPosition())
                    .findFirst();

            realm.beginTransaction();
            temp.setName(name);
            temp.setNameList(nameList);
            realm.commitTransaction();
        }catch (Exception e)
        {
            // Any failure in the lookup or the write is caught here; an open transaction is
            // cancelled so the Realm is not left with a write still open.
            if (realm.isInTransaction())
            {
                realm.cancelTransaction();
            }
            e.printStackTrace();
        }

    }

    private static boolean isSameEntry(RealmHelper helper, TransferCollectionInfo left,
        TransferCollectionInfo right) {
        
        return helper.isSameCollection(left, right);
    }
    
    private static void trimHistory(RealmHelper helper) {
        helper.trimToLimit();
    }
    
    private static int findNextPositionOf(RealmHelper helper, String name, double x, double y,
        int pos, boolean isStationPoi, String staCode) {
        return helper.findNextPosition(name, x, y, pos, isStationPoi, staCode);
    }
    
}
