/*
 * Defines a one-table SQLite schema, route_tabel, at database version 1. No context and no
 * database name are passed to the parent. An upgrade drops the table and creates it again.
 */
package com.nordatec.dsat.dao.helper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MacauDatabaseHelper extends SQLiteOpenHelper {

    // 路线表
    private static final String ROUTE_TABEL =
            "CREATE TABLE " + "route_tabel " +
                    "(" +
                    "route_name" + " TEXT " +
                    ",route_code" + " TEXT " +
                    ",fist_name" + " TEXT" +
                    "," + "last_name" + " TEXT" +
                    "," + "route_type" + " TEXT" +
                    "," + "route_version Integer DEFAULT '0'" +
                    ");";

    /**
     * Protected, so callers in other packages can only create it through a subclass.
     */
    protected  MacauDatabaseHelper() {
        super(null, null, (SQLiteDatabase.CursorFactory) null, 1);
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Uses plain CREATE TABLE without IF NOT EXISTS. onUpgrade drops the table before calling
        // this method, so it always runs against a database that has no route_tabel.
        db.execSQL(this.ROUTE_TABEL);

    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
        // An upgrade discards every row of route_tabel.
        db.execSQL("DROP TABLE IF EXISTS route_tabel");
        onCreate(db);
    }


}
