/*
 * Moves the schema from version 3 to 4 by adding the HomeMenu table; other tables and existing
 * rows are left untouched.
 */
package com.nordatec.dsat.data.source.local;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class DatabaseManager_AutoMigration_3_4_Impl extends Migration {
  public DatabaseManager_AutoMigration_3_4_Impl() {
    super(3, 4);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // This definition must match HomeMenu in createAllTables, because schema validation after
    // migration compares the two.
    db.execSQL("CREATE TABLE IF NOT EXISTS `HomeMenu` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `nameCn` TEXT, `nameTw` TEXT, `nameEn` TEXT, `namePt` TEXT, `urlCn` TEXT, `urlTw` TEXT, `urlEn` TEXT, `urlPt` TEXT, `menuId` TEXT, `icon` TEXT, `isClose` TEXT)");
  }
}
