/*
 * Reads and writes rows of the PoiCategory table through a RoomDatabase. The constructor builds
 * four statement adapters that bind a PoiCategoryEntity's fields to SQL: insert-or-ignore,
 * insert-or-replace, delete by id and update by id. insert and delete run at once on the caller's
 * thread, each inside its own transaction. update and both queries return Rx types that do no work
 * until subscribed; the queries turn each cursor row into a new entity. Package-private static
 * accessors give the callable classes in this package the same database and three of the adapters,
 * so their writes share this DAO's statements.
 */
package com.nordatec.dsat.data.source.local.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.nordatec.dsat.data.source.local.entity.PoiCategoryEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PoiCategoryDao_Impl implements PoiCategoryDao {
    /**
     * Shared database; every transaction, statement and query in this class and in the package's
     * callables goes through it.
     */
    private final RoomDatabase __db;

    /**
     * INSERT OR IGNORE adapter; this class's own methods never use it, and it is reached only
     * through getInsertOrIgnoreAdapter.
     */
    private final EntityInsertionAdapter<PoiCategoryEntity> __insertionAdapterOfPoiCategoryEntity;

    /**
     * INSERT OR REPLACE adapter used by insert(List).
     */
    private final EntityInsertionAdapter<PoiCategoryEntity> __insertionAdapterOfPoiCategoryEntity_1;

    private final EntityDeletionOrUpdateAdapter<PoiCategoryEntity> __deletionAdapterOfPoiCategoryEntity;

    private final EntityDeletionOrUpdateAdapter<PoiCategoryEntity> __updateAdapterOfPoiCategoryEntity;

    public PoiCategoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPoiCategoryEntity = new EntityInsertionAdapter<PoiCategoryEntity>(__db) {
            public String createQuery() {
                // With OR IGNORE, SQLite skips a row that would break a uniqueness or other
                // constraint instead of failing, so the existing row stays as it was.
                return "INSERT OR IGNORE INTO `PoiCategory` (`id`,`name`,`defaultIcon`,`showIcon`,`isShow`) VALUES (?,?,?,?,?)";
            }

            // Placeholders 1 to 5 follow the column list above, and each absent string is bound as
            // SQL NULL; this binding must match the one in the replace adapter.
            public void bind(SupportSQLiteStatement stmt, PoiCategoryEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getDefaultIcon() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDefaultIcon());
                }
                if (value.getShowIcon() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getShowIcon());
                }
                // The entity's selected flag is stored in the isShow column as 1 or 0, so true is
                // written as 1.
                int _tmp = value.isSelected() ? 1 : 0;
                stmt.bindLong(5, (long)_tmp);
            }
        };
        this.__insertionAdapterOfPoiCategoryEntity_1 = new EntityInsertionAdapter<PoiCategoryEntity>(__db) {
            public String createQuery() {
                // With OR REPLACE, a conflicting row is deleted and the new one is inserted, so
                // inserting an entity with an existing id overwrites all of its columns.
                return "INSERT OR REPLACE INTO `PoiCategory` (`id`,`name`,`defaultIcon`,`showIcon`,`isShow`) VALUES (?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, PoiCategoryEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getDefaultIcon() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDefaultIcon());
                }
                if (value.getShowIcon() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getShowIcon());
                }
                int _tmp = value.isSelected() ? 1 : 0;
                stmt.bindLong(5, (long)_tmp);
            }
        };
        this.__deletionAdapterOfPoiCategoryEntity = new EntityDeletionOrUpdateAdapter<PoiCategoryEntity>(__db) {
            public String createQuery() {
                // Only the id identifies the row; the entity's other fields play no part in the
                // delete.
                return "DELETE FROM `PoiCategory` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, PoiCategoryEntity value) {
                // A null id binds NULL, and `id = NULL` is never true in SQL, so no row is
                // deleted.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfPoiCategoryEntity = new EntityDeletionOrUpdateAdapter<PoiCategoryEntity>(__db) {
            public String createQuery() {
                // With OR ABORT, a constraint conflict stops the statement and throws, so the
                // caller's transaction is never marked successful.
                return "UPDATE OR ABORT `PoiCategory` SET `id` = ?,`name` = ?,`defaultIcon` = ?,`showIcon` = ?,`isShow` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, PoiCategoryEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getDefaultIcon() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDefaultIcon());
                }
                if (value.getShowIcon() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getShowIcon());
                }
                int _tmp = value.isSelected() ? 1 : 0;
                stmt.bindLong(5, (long)_tmp);
                // Placeholder 6 is the WHERE key and takes the same id as the SET clause, so the
                // row keeps its id; a null id matches no row.
                if (value.getId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getId());
                }
            }
        };
    }

    // Accessors used by the standalone callables in this package.
    static RoomDatabase getDatabase(PoiCategoryDao_Impl dao) {
        return dao.__db;
    }

    static EntityDeletionOrUpdateAdapter getDeletionAdapter(PoiCategoryDao_Impl dao) {
        return dao.__deletionAdapterOfPoiCategoryEntity;
    }

    static EntityInsertionAdapter getInsertOrIgnoreAdapter(PoiCategoryDao_Impl dao) {
        return dao.__insertionAdapterOfPoiCategoryEntity;
    }

    static EntityDeletionOrUpdateAdapter getUpdateAdapter(PoiCategoryDao_Impl dao) {
        return dao.__updateAdapterOfPoiCategoryEntity;
    }

    /**
     * The entity needs no type converters, so this list is empty.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(List entities) {
        // Room throws here if the thread is inside a suspending transaction, before any
        // transaction is opened.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list goes into one transaction, so one failing row rolls back the rows
            // inserted before it.
            __insertionAdapterOfPoiCategoryEntity_1.insert(entities);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; an exception
            // skips it and the work is rolled back.
            __db.endTransaction();
        }
    }

    @Override
    public void delete(List entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the delete-by-id statement once for each entity in the list.
            __deletionAdapterOfPoiCategoryEntity.handleMultiple(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Completable update(final PoiCategoryEntity entity) {
        // Nothing runs until the Completable is subscribed, and each subscription repeats the
        // update.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                __db.beginTransaction();
                try {
                    __updateAdapterOfPoiCategoryEntity.handle(entity);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<List<PoiCategoryEntity>> getAllSingle() {
        // Only rows with isShow = '1' are kept, and the adapters write 1 for selected entities.
        // The statement is acquired when this method is called and reused by every subscription.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `PoiCategory`.`id` AS `id`, `PoiCategory`.`name` AS `name`, `PoiCategory`.`defaultIcon` AS `defaultIcon`, `PoiCategory`.`showIcon` AS `showIcon`, `PoiCategory`.`isShow` AS `isShow` FROM PoiCategory WHERE isShow = '1'", 0);
        return RxRoom.createSingle(new Callable<List<PoiCategoryEntity>>() {
            @Override
            public List<PoiCategoryEntity> call() {
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // The list is sized to the cursor's row count, so it does not need to grow.
                    List<PoiCategoryEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        PoiCategoryEntity _item = new PoiCategoryEntity();
                        _item.setId(_cursor.isNull(0) ? null : _cursor.getString(0));
                        _item.setName(_cursor.isNull(1) ? null : _cursor.getString(1));
                        _item.setDefaultIcon(_cursor.isNull(2) ? null : _cursor.getString(2));
                        _item.setShowIcon(_cursor.isNull(3) ? null : _cursor.getString(3));
                        // Any nonzero isShow counts as selected; for example, 1 gives true.
                        _item.setSelected(_cursor.getInt(4) != 0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally, so a failure while mapping rows does not
                    // leak it.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement goes back to Room's pool only when this callable is garbage
                // collected, not after each run.
                _statement.release();
            }
        });
    }

    @Override
    public Single<List<PoiCategoryEntity>> getAll() {
        // Unlike getAllSingle, this query has no isShow filter and returns both hidden and shown
        // categories.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `PoiCategory`.`id` AS `id`, `PoiCategory`.`name` AS `name`, `PoiCategory`.`defaultIcon` AS `defaultIcon`, `PoiCategory`.`showIcon` AS `showIcon`, `PoiCategory`.`isShow` AS `isShow` FROM PoiCategory", 0);
        return RxRoom.createSingle(new Callable<List<PoiCategoryEntity>>() {
            @Override
            public List<PoiCategoryEntity> call() {
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    List<PoiCategoryEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        PoiCategoryEntity _item = new PoiCategoryEntity();
                        _item.setId(_cursor.isNull(0) ? null : _cursor.getString(0));
                        _item.setName(_cursor.isNull(1) ? null : _cursor.getString(1));
                        _item.setDefaultIcon(_cursor.isNull(2) ? null : _cursor.getString(2));
                        _item.setShowIcon(_cursor.isNull(3) ? null : _cursor.getString(3));
                        _item.setSelected(_cursor.getInt(4) != 0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
