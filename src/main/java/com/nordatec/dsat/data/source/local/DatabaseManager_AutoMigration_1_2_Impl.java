/*
 * Moves the schema from version 1 to 2 by rebuilding PoiCategory: its rows are copied into a new
 * table with the version-2 definition, then the old table is dropped and the new one is renamed
 * into its place.
 */
package com.nordatec.dsat.data.source.local;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class DatabaseManager_AutoMigration_1_2_Impl extends Migration {
  public DatabaseManager_AutoMigration_1_2_Impl() {
    super(1, 2);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_PoiCategory` (`id` TEXT NOT NULL, `name` TEXT, `isShow` INTEGER NOT NULL DEFAULT false, PRIMARY KEY(`id`))");
    db.execSQL("INSERT INTO `_new_PoiCategory` (`id`,`name`,`isShow`) SELECT `id`,`name`,`isShow` FROM `PoiCategory`");
    db.execSQL("DROP TABLE `PoiCategory`");
    db.execSQL("ALTER TABLE `_new_PoiCategory` RENAME TO `PoiCategory`");
  }
}
