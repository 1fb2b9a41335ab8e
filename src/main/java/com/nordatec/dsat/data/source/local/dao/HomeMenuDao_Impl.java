/*
 * Maps HomeMenuEntity objects to rows of the HomeMenu table and back, running SQL on one
 * RoomDatabase. The constructor builds four statement adapters: two inserts with different
 * conflict rules, a delete by id and a full-row update by id. Each adapter binds the entity's
 * fields to positional parameters in the same order as its column list. The list insert and delete
 * run their adapter inside one transaction. The two reads run the same SELECT and turn each cursor
 * row into a new entity, one blocking and one wrapped in an RxJava Single.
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

import com.nordatec.dsat.data.source.local.entity.HomeMenuEntity;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HomeMenuDao_Impl implements HomeMenuDao {
  // Database that every adapter, transaction and query in this class runs against; the Callable
  // classes reach it through getDb.
  private final RoomDatabase __db;

  // INSERT OR IGNORE adapter: an entity whose row conflicts with an existing one on a key or
  // unique constraint is skipped without an error. In this package only getInsertionAdapter hands
  // it out, to HomeMenuDao_Impl$5.
  private final EntityInsertionAdapter<HomeMenuEntity> __insertionAdapterOfHomeMenuEntity;

  // INSERT OR REPLACE adapter used by insert(List): on a key or unique conflict SQLite deletes the
  // existing row and writes the new one in its place.
  private final EntityInsertionAdapter<HomeMenuEntity> __insertionAdapterOfHomeMenuEntity_1;

  // Deletes by id only; no other field of the entity is read.
  private final EntityDeletionOrUpdateAdapter<HomeMenuEntity> __deletionAdapterOfHomeMenuEntity;

  // Rewrites all 13 columns of the row whose id equals the entity's id; with OR ABORT a constraint
  // conflict stops the statement with an error instead of skipping or replacing.
  private final EntityDeletionOrUpdateAdapter<HomeMenuEntity> __updateAdapterOfHomeMenuEntity;

  public HomeMenuDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomeMenuEntity = new EntityInsertionAdapter<HomeMenuEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 to the database as NULL instead of 0; for example id 0
        // arrives as NULL and id 5 arrives as 5. The 13 listed columns must stay in the order of
        // bind indexes 1 to 13 below.
        return "INSERT OR IGNORE INTO `HomeMenu` (`id`,`index`,`nameCn`,`nameTw`,`nameEn`,`namePt`,`urlCn`,`urlTw`,`urlEn`,`urlPt`,`menuId`,`icon`,`isClose`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeMenuEntity value) {
        // Binds the raw id; the nullif in the SQL, not this code, turns 0 into NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIndex());
        // bindString does not accept null, so each nullable String field is checked and binds SQL
        // NULL when it is null.
        if (value.getNameCn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNameCn());
        }
        if (value.getNameTw() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNameTw());
        }
        if (value.getNameEn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNameEn());
        }
        if (value.getNamePt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNamePt());
        }
        if (value.getUrlCn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrlCn());
        }
        if (value.getUrlTw() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUrlTw());
        }
        if (value.getUrlEn() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrlEn());
        }
        if (value.getUrlPt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrlPt());
        }
        if (value.getMenuId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMenuId());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIcon());
        }
        if (value.getIsClose() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getIsClose());
        }
      }
    };
    this.__insertionAdapterOfHomeMenuEntity_1 = new EntityInsertionAdapter<HomeMenuEntity>(__db) {
      @Override
      public String createQuery() {
        // Same columns and nullif rule as the IGNORE adapter; only the conflict clause differs, so
        // the two bind methods must stay identical.
        return "INSERT OR REPLACE INTO `HomeMenu` (`id`,`index`,`nameCn`,`nameTw`,`nameEn`,`namePt`,`urlCn`,`urlTw`,`urlEn`,`urlPt`,`menuId`,`icon`,`isClose`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeMenuEntity value) {
        // Binding order matches the IGNORE adapter's bind exactly: id, index, then the eleven
        // String columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIndex());
        if (value.getNameCn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNameCn());
        }
        if (value.getNameTw() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNameTw());
        }
        if (value.getNameEn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNameEn());
        }
        if (value.getNamePt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNamePt());
        }
        if (value.getUrlCn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrlCn());
        }
        if (value.getUrlTw() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUrlTw());
        }
        if (value.getUrlEn() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrlEn());
        }
        if (value.getUrlPt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrlPt());
        }
        if (value.getMenuId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMenuId());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIcon());
        }
        if (value.getIsClose() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getIsClose());
        }
      }
    };
    this.__deletionAdapterOfHomeMenuEntity = new EntityDeletionOrUpdateAdapter<HomeMenuEntity>(__db) {
      @Override
      public String createQuery() {
        // Matching on id alone means an entity whose id matches no row deletes nothing and raises
        // no error.
        return "DELETE FROM `HomeMenu` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeMenuEntity value) {
        // Sole parameter of the DELETE.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfHomeMenuEntity = new EntityDeletionOrUpdateAdapter<HomeMenuEntity>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: parameter 1 sets it and parameter 14 selects the row. Both come
        // from the same getId(), so the row keeps its id; for id 7 this runs SET `id` = 7, … WHERE
        // `id` = 7.
        return "UPDATE OR ABORT `HomeMenu` SET `id` = ?,`index` = ?,`nameCn` = ?,`nameTw` = ?,`nameEn` = ?,`namePt` = ?,`urlCn` = ?,`urlTw` = ?,`urlEn` = ?,`urlPt` = ?,`menuId` = ?,`icon` = ?,`isClose` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeMenuEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIndex());
        if (value.getNameCn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNameCn());
        }
        if (value.getNameTw() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNameTw());
        }
        if (value.getNameEn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNameEn());
        }
        if (value.getNamePt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNamePt());
        }
        if (value.getUrlCn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrlCn());
        }
        if (value.getUrlTw() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUrlTw());
        }
        if (value.getUrlEn() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrlEn());
        }
        if (value.getUrlPt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrlPt());
        }
        if (value.getMenuId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMenuId());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIcon());
        }
        if (value.getIsClose() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getIsClose());
        }
        // Binds the WHERE id; if it were left unbound SQLite would treat it as NULL and the update
        // would match no row.
        stmt.bindLong(14, value.getId());
      }
    };
  }

  // Static accessors let the Callable classes in this package (HomeMenuDao_Impl$5 to $8) use the
  // private database and adapters without widening the fields.
  static RoomDatabase getDb(HomeMenuDao_Impl impl) {
    return impl.__db;
  }

  // Returns the delete-by-id adapter, which HomeMenuDao_Impl$6 uses.
  static EntityDeletionOrUpdateAdapter<HomeMenuEntity> getDeletionAdapter(HomeMenuDao_Impl impl) {
    return impl.__deletionAdapterOfHomeMenuEntity;
  }

  // Returns the INSERT OR IGNORE adapter, not the REPLACE one that insert(List) uses.
  static EntityInsertionAdapter<HomeMenuEntity> getInsertionAdapter(HomeMenuDao_Impl impl) {
    return impl.__insertionAdapterOfHomeMenuEntity;
  }

  // Returns the update adapter, which both HomeMenuDao_Impl$7 and $8 use.
  static EntityDeletionOrUpdateAdapter<HomeMenuEntity> getUpdateAdapter(HomeMenuDao_Impl impl) {
    return impl.__updateAdapterOfHomeMenuEntity;
  }

  // Empty because every column maps directly to an int or a String, so no type converter is
  // needed.
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  // Writes every entity with INSERT OR REPLACE inside one transaction. If any row throws,
  // endTransaction runs without setTransactionSuccessful and the whole batch rolls back, so the
  // list is stored all or nothing. An empty list commits a transaction that changes nothing.
  @Override
  public void insert(List<HomeMenuEntity> entities) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomeMenuEntity_1.insert(entities);
      // Marked only after the last row is written; reaching finally without this mark rolls the
      // batch back.
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is closed on both success and failure.
      __db.endTransaction();
    }
  }

  // Deletes each entity's row by id in one transaction, with the same all-or-nothing rollback as
  // insert. Entities with no matching row are passed over, and the row counts from handleMultiple
  // are not used.
  @Override
  public void delete(List<HomeMenuEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfHomeMenuEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns a Single that queries lazily: no SQL runs until subscription, and each subscription
  // runs call() again against the table as it is then.
  @Override
  public Single<List<HomeMenuEntity>> getAllSingle() {
    // No ORDER BY, so this query does not define the order of the returned list.
    final String _sql = "SELECT `HomeMenu`.`id` AS `id`, `HomeMenu`.`index` AS `index`, `HomeMenu`.`nameCn` AS `nameCn`, `HomeMenu`.`nameTw` AS `nameTw`, `HomeMenu`.`nameEn` AS `nameEn`, `HomeMenu`.`namePt` AS `namePt`, `HomeMenu`.`urlCn` AS `urlCn`, `HomeMenu`.`urlTw` AS `urlTw`, `HomeMenu`.`urlEn` AS `urlEn`, `HomeMenu`.`urlPt` AS `urlPt`, `HomeMenu`.`menuId` AS `menuId`, `HomeMenu`.`icon` AS `icon`, `HomeMenu`.`isClose` AS `isClose` FROM HomeMenu";
    // Zero bind arguments because the SELECT has no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom.createSingle runs this callable on subscription. The callable never returns null, so
    // an empty table yields an empty list rather than an error.
    return RxRoom.createSingle(new Callable<List<HomeMenuEntity>>() {
      @Override
      public List<HomeMenuEntity> call() {
        // The false and null arguments mean the cursor is not copied and no cancellation signal is
        // passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Fixed positions follow the SELECT list order, id at 0 through isClose at 12;
          // reordering the columns in the SQL requires changing these numbers.
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfIndex = 1;
          final int _cursorIndexOfNameCn = 2;
          final int _cursorIndexOfNameTw = 3;
          final int _cursorIndexOfNameEn = 4;
          final int _cursorIndexOfNamePt = 5;
          final int _cursorIndexOfUrlCn = 6;
          final int _cursorIndexOfUrlTw = 7;
          final int _cursorIndexOfUrlEn = 8;
          final int _cursorIndexOfUrlPt = 9;
          final int _cursorIndexOfMenuId = 10;
          final int _cursorIndexOfIcon = 11;
          final int _cursorIndexOfIsClose = 12;
          // The cursor's row count presizes the list, which receives one new entity per row in
          // cursor order.
          final List<HomeMenuEntity> _result = new ArrayList<HomeMenuEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HomeMenuEntity _item;
            _item = new HomeMenuEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            _item.setIndex(_tmpIndex);
            final String _tmpNameCn;
            // Each String column is checked for SQL NULL first, so a NULL column becomes a Java
            // null on the entity.
            if (_cursor.isNull(_cursorIndexOfNameCn)) {
              _tmpNameCn = null;
            } else {
              _tmpNameCn = _cursor.getString(_cursorIndexOfNameCn);
            }
            _item.setNameCn(_tmpNameCn);
            final String _tmpNameTw;
            if (_cursor.isNull(_cursorIndexOfNameTw)) {
              _tmpNameTw = null;
            } else {
              _tmpNameTw = _cursor.getString(_cursorIndexOfNameTw);
            }
            _item.setNameTw(_tmpNameTw);
            final String _tmpNameEn;
            if (_cursor.isNull(_cursorIndexOfNameEn)) {
              _tmpNameEn = null;
            } else {
              _tmpNameEn = _cursor.getString(_cursorIndexOfNameEn);
            }
            _item.setNameEn(_tmpNameEn);
            final String _tmpNamePt;
            if (_cursor.isNull(_cursorIndexOfNamePt)) {
              _tmpNamePt = null;
            } else {
              _tmpNamePt = _cursor.getString(_cursorIndexOfNamePt);
            }
            _item.setNamePt(_tmpNamePt);
            final String _tmpUrlCn;
            if (_cursor.isNull(_cursorIndexOfUrlCn)) {
              _tmpUrlCn = null;
            } else {
              _tmpUrlCn = _cursor.getString(_cursorIndexOfUrlCn);
            }
            _item.setUrlCn(_tmpUrlCn);
            final String _tmpUrlTw;
            if (_cursor.isNull(_cursorIndexOfUrlTw)) {
              _tmpUrlTw = null;
            } else {
              _tmpUrlTw = _cursor.getString(_cursorIndexOfUrlTw);
            }
            _item.setUrlTw(_tmpUrlTw);
            final String _tmpUrlEn;
            if (_cursor.isNull(_cursorIndexOfUrlEn)) {
              _tmpUrlEn = null;
            } else {
              _tmpUrlEn = _cursor.getString(_cursorIndexOfUrlEn);
            }
            _item.setUrlEn(_tmpUrlEn);
            final String _tmpUrlPt;
            if (_cursor.isNull(_cursorIndexOfUrlPt)) {
              _tmpUrlPt = null;
            } else {
              _tmpUrlPt = _cursor.getString(_cursorIndexOfUrlPt);
            }
            _item.setUrlPt(_tmpUrlPt);
            final String _tmpMenuId;
            if (_cursor.isNull(_cursorIndexOfMenuId)) {
              _tmpMenuId = null;
            } else {
              _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
            }
            _item.setMenuId(_tmpMenuId);
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            _item.setIcon(_tmpIcon);
            final String _tmpIsClose;
            if (_cursor.isNull(_cursorIndexOfIsClose)) {
              _tmpIsClose = null;
            } else {
              _tmpIsClose = _cursor.getString(_cursorIndexOfIsClose);
            }
            _item.setIsClose(_tmpIsClose);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even if building an entity throws. The
          // statement is not released here because later subscriptions reuse it.
          _cursor.close();
        }
      }

      // The shared statement is released only when this callable is garbage-collected, since every
      // subscription to the Single runs the query again with it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking counterpart of getAllSingle: runs the same SELECT on the calling thread and returns
  // every row as a new entity, or an empty list for an empty table.
  @Override
  public List<HomeMenuEntity> getAll() {
    final String _sql = "SELECT `HomeMenu`.`id` AS `id`, `HomeMenu`.`index` AS `index`, `HomeMenu`.`nameCn` AS `nameCn`, `HomeMenu`.`nameTw` AS `nameTw`, `HomeMenu`.`nameEn` AS `nameEn`, `HomeMenu`.`namePt` AS `namePt`, `HomeMenu`.`urlCn` AS `urlCn`, `HomeMenu`.`urlTw` AS `urlTw`, `HomeMenu`.`urlEn` AS `urlEn`, `HomeMenu`.`urlPt` AS `urlPt`, `HomeMenu`.`menuId` AS `menuId`, `HomeMenu`.`icon` AS `icon`, `HomeMenu`.`isClose` AS `isClose` FROM HomeMenu";
    // Acquired per call, because this statement is used once and released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query immediately, with no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfIndex = 1;
      final int _cursorIndexOfNameCn = 2;
      final int _cursorIndexOfNameTw = 3;
      final int _cursorIndexOfNameEn = 4;
      final int _cursorIndexOfNamePt = 5;
      final int _cursorIndexOfUrlCn = 6;
      final int _cursorIndexOfUrlTw = 7;
      final int _cursorIndexOfUrlEn = 8;
      final int _cursorIndexOfUrlPt = 9;
      final int _cursorIndexOfMenuId = 10;
      final int _cursorIndexOfIcon = 11;
      final int _cursorIndexOfIsClose = 12;
      // Presized from the cursor's row count; entities are added in cursor order.
      final List<HomeMenuEntity> _result = new ArrayList<HomeMenuEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HomeMenuEntity _item;
        _item = new HomeMenuEntity();
        final int _tmpId;
        // The int columns id and index are read directly with no null check, unlike the String
        // columns below.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        _item.setIndex(_tmpIndex);
        final String _tmpNameCn;
        if (_cursor.isNull(_cursorIndexOfNameCn)) {
          _tmpNameCn = null;
        } else {
          _tmpNameCn = _cursor.getString(_cursorIndexOfNameCn);
        }
        _item.setNameCn(_tmpNameCn);
        final String _tmpNameTw;
        if (_cursor.isNull(_cursorIndexOfNameTw)) {
          _tmpNameTw = null;
        } else {
          _tmpNameTw = _cursor.getString(_cursorIndexOfNameTw);
        }
        _item.setNameTw(_tmpNameTw);
        final String _tmpNameEn;
        if (_cursor.isNull(_cursorIndexOfNameEn)) {
          _tmpNameEn = null;
        } else {
          _tmpNameEn = _cursor.getString(_cursorIndexOfNameEn);
        }
        _item.setNameEn(_tmpNameEn);
        final String _tmpNamePt;
        if (_cursor.isNull(_cursorIndexOfNamePt)) {
          _tmpNamePt = null;
        } else {
          _tmpNamePt = _cursor.getString(_cursorIndexOfNamePt);
        }
        _item.setNamePt(_tmpNamePt);
        final String _tmpUrlCn;
        if (_cursor.isNull(_cursorIndexOfUrlCn)) {
          _tmpUrlCn = null;
        } else {
          _tmpUrlCn = _cursor.getString(_cursorIndexOfUrlCn);
        }
        _item.setUrlCn(_tmpUrlCn);
        final String _tmpUrlTw;
        if (_cursor.isNull(_cursorIndexOfUrlTw)) {
          _tmpUrlTw = null;
        } else {
          _tmpUrlTw = _cursor.getString(_cursorIndexOfUrlTw);
        }
        _item.setUrlTw(_tmpUrlTw);
        final String _tmpUrlEn;
        if (_cursor.isNull(_cursorIndexOfUrlEn)) {
          _tmpUrlEn = null;
        } else {
          _tmpUrlEn = _cursor.getString(_cursorIndexOfUrlEn);
        }
        _item.setUrlEn(_tmpUrlEn);
        final String _tmpUrlPt;
        if (_cursor.isNull(_cursorIndexOfUrlPt)) {
          _tmpUrlPt = null;
        } else {
          _tmpUrlPt = _cursor.getString(_cursorIndexOfUrlPt);
        }
        _item.setUrlPt(_tmpUrlPt);
        final String _tmpMenuId;
        if (_cursor.isNull(_cursorIndexOfMenuId)) {
          _tmpMenuId = null;
        } else {
          _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        }
        _item.setMenuId(_tmpMenuId);
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        _item.setIcon(_tmpIcon);
        final String _tmpIsClose;
        if (_cursor.isNull(_cursorIndexOfIsClose)) {
          _tmpIsClose = null;
        } else {
          _tmpIsClose = _cursor.getString(_cursorIndexOfIsClose);
        }
        _item.setIsClose(_tmpIsClose);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both are freed here because, unlike in getAllSingle, nothing reuses the statement after
      // this call returns.
      _cursor.close();
      _statement.release();
    }
  }
}
