/*
 * Supplies the concrete Room database behind DatabaseManager. It creates both tables on a fresh
 * file, drops them when Room migrates destructively, and checks after migration that the stored
 * tables match the version-4 definitions. It also lists the three automatic migrations.
 * createOpenHelper is used when the database is built, and its delegate runs as the file is
 * created, migrated or opened. The DAO accessors each lazily create one DAO that shares this
 * database, and clearAllTables empties both tables in one transaction.
 */
package com.nordatec.dsat.data.source.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.nordatec.dsat.data.source.local.dao.HomeMenuDao;
import com.nordatec.dsat.data.source.local.dao.HomeMenuDao_Impl;
import com.nordatec.dsat.data.source.local.dao.PoiCategoryDao;
import com.nordatec.dsat.data.source.local.dao.PoiCategoryDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabaseManager_Impl extends DatabaseManager {
  // Volatile so that threads reading without the lock see a DAO built under the lock in
  // poiCategoryDao fully constructed.
  private volatile PoiCategoryDao _poiCategoryDao;

  private volatile HomeMenuDao _homeMenuDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 passed to Delegate is the schema version that Room compares with the version stored in
    // the file to choose between create, migrate and plain open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // A fresh file gets the version-4 tables directly, so none of the migrations run for it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PoiCategory` (`id` TEXT NOT NULL, `name` TEXT, `defaultIcon` TEXT DEFAULT '', `showIcon` TEXT DEFAULT '', `isShow` INTEGER NOT NULL DEFAULT false, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `HomeMenu` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `nameCn` TEXT, `nameTw` TEXT, `nameEn` TEXT, `namePt` TEXT, `urlCn` TEXT, `urlTw` TEXT, `urlEn` TEXT, `urlPt` TEXT, `menuId` TEXT, `icon` TEXT, `isClose` TEXT)");
        // The identity hash written here is the same one passed as the first hash argument below,
        // and Room compares the stored value with it on later opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7f201e5527ded61371fe33d663e51f23')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Room calls this for the destructive fallback: both tables are dropped and each
        // registered callback is told, after which createAllTables rebuilds the schema.
        db.execSQL("DROP TABLE IF EXISTS `PoiCategory`");
        db.execSQL("DROP TABLE IF EXISTS `HomeMenu`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database is stored and the invalidation tracker is set up before the callbacks run,
        // so any query a callback makes already sees an initialized database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Runs before any migration step and removes Room's full-text-search sync triggers.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Room runs this after migrations. Each table's expected layout is built here and compared
        // with the one read from the file, and the first mismatch returns a failed result whose
        // message shows both layouts.
        final HashMap<String, TableInfo.Column> _columnsPoiCategory = new HashMap<String, TableInfo.Column>(5);
        // The Column arguments are name, type, not-null flag, primary-key position and default
        // value; id has position 1, the first key column, while 0 marks non-key columns.
        _columnsPoiCategory.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected default "''" corresponds to DEFAULT '' in createAllTables, so changing one
        // without the other makes validation fail.
        _columnsPoiCategory.put("defaultIcon", new TableInfo.Column("defaultIcon", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiCategory.put("showIcon", new TableInfo.Column("showIcon", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiCategory.put("isShow", new TableInfo.Column("isShow", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPoiCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPoiCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPoiCategory = new TableInfo("PoiCategory", _columnsPoiCategory, _foreignKeysPoiCategory, _indicesPoiCategory);
        // Reads the actual columns, foreign keys and indices of PoiCategory from the open file.
        final TableInfo _existingPoiCategory = TableInfo.read(_db, "PoiCategory");
        if (!_infoPoiCategory.equals(_existingPoiCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "PoiCategory(com.nordatec.dsat.data.source.local.entity.PoiCategoryEntity).\n"
                  + " Expected:\n" + _infoPoiCategory + "\n"
                  + " Found:\n" + _existingPoiCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsHomeMenu = new HashMap<String, TableInfo.Column>(13);
        _columnsHomeMenu.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeMenu.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeMenu.put("nameCn", new TableInfo.Column("nameCn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeMenu.put("nameTw", new TableInfo.Column("nameTw", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeMenu.put("nameEn", new TableInfo.Column("nameEn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeMenu.put("namePt", new TableInfo.Column("namePt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeMenu.put("urlCn", new TableInfo.Column("urlCn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeMenu.put("urlTw", new TableInfo.Column("urlTw", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeMenu.put("urlEn", new TableInfo.Column("urlEn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeMenu.put("urlPt", new TableInfo.Column("urlPt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeMenu.put("menuId", new TableInfo.Column("menuId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeMenu.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeMenu.put("isClose", new TableInfo.Column("isClose", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeMenu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeMenu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeMenu = new TableInfo("HomeMenu", _columnsHomeMenu, _foreignKeysHomeMenu, _indicesHomeMenu);
        final TableInfo _existingHomeMenu = TableInfo.read(_db, "HomeMenu");
        if (!_infoHomeMenu.equals(_existingHomeMenu)) {
          return new RoomOpenHelper.ValidationResult(false, "HomeMenu(com.nordatec.dsat.data.source.local.entity.HomeMenuEntity).\n"
                  + " Expected:\n" + _infoHomeMenu + "\n"
                  + " Found:\n" + _existingHomeMenu);
        }
        // Reached only when both tables match, which lets Room finish opening the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7f201e5527ded61371fe33d663e51f23", "5f8f6d96cb7fe53b5b0d2677d4b04e28");
    // The helper is configured with the database name and the callback above, and the factory from
    // the configuration decides which SQLite implementation opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Room picks from this list by each migration's start and end versions, so an upgrade from
    // version 1 runs all three in turn.
    return Arrays.asList(new DatabaseManager_AutoMigration_1_2_Impl(),
        new DatabaseManager_AutoMigration_2_3_Impl(),
        new DatabaseManager_AutoMigration_3_4_Impl());
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because none of the declared auto migrations needs a spec class.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified about changes to these two tables; there are no views or shadow
    // tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PoiCategory","HomeMenu");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because deleting and vacuuming block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PoiCategory`");
      _db.execSQL("DELETE FROM `HomeMenu`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes pending changes into the main
      // file. VACUUM runs only outside any enclosing transaction, because SQLite rejects VACUUM
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO class maps to the type converter classes that its generated implementation reports
    // needing.
    _typeConvertersMap.put(PoiCategoryDao.class, PoiCategoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HomeMenuDao.class, HomeMenuDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public HomeMenuDao homeMenuDao() {
    // This is double-checked locking: the unlocked read serves every call after the first, and the
    // check under the lock stops two threads from each creating a DAO.
    if (_homeMenuDao != null) {
      return _homeMenuDao;
    } else {
      synchronized(this) {
        if(_homeMenuDao == null) {
          _homeMenuDao = new HomeMenuDao_Impl(this);
        }
        return _homeMenuDao;
      }
    }
  }

  @Override
  public PoiCategoryDao poiCategoryDao() {
    // Uses the same lazy pattern as homeMenuDao, with this database object as the shared lock.
    if (_poiCategoryDao != null) {
      return _poiCategoryDao;
    } else {
      synchronized(this) {
        if(_poiCategoryDao == null) {
          _poiCategoryDao = new PoiCategoryDao_Impl(this);
        }
        return _poiCategoryDao;
      }
    }
  }
}
