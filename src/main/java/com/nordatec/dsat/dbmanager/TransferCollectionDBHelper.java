/*
 * Builds two tables, collect and history, with identical columns: an autoincrement _id, an integer
 * pos, x and y coordinates of type Double, and a names text field.
 */
package com.nordatec.dsat.dbmanager;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

@Deprecated
public class TransferCollectionDBHelper extends SQLiteOpenHelper {
    protected TransferCollectionDBHelper() {
        super(null, null, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS makes each statement a no-op when its table is already present.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS collect(_id INTEGER PRIMARY KEY AUTOINCREMENT,pos INTEGER,x Double,y Double,names TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS history(_id INTEGER PRIMARY KEY AUTOINCREMENT,pos INTEGER,x Double,y Double,names TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
