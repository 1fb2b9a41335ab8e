/*
 * Room migration that moves the database from schema version 2 to 3 by adding PoiCategory's icon
 * columns.
 */
package com.nordatec.dsat.data.source.local;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class DatabaseManager_AutoMigration_2_3_Impl extends Migration {
  public DatabaseManager_AutoMigration_2_3_Impl() {
    super(2, 3);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // Adds the two icon columns of PoiCategory, with the same defaults as createAllTables.
    db.execSQL("ALTER TABLE `PoiCategory` ADD COLUMN `defaultIcon` TEXT DEFAULT ''");
    // SQLite fills existing rows with the column default, so old categories read '' rather than
    // null.
    db.execSQL("ALTER TABLE `PoiCategory` ADD COLUMN `showIcon` TEXT DEFAULT ''");
  }
}
