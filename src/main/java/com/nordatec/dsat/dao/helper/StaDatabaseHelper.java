/*
 * Defines three SQLite tables, stadata_tabel, routedata_tabel and route_detail_data_tabel, at
 * database version 1. No context and no database name are passed to the parent. An upgrade drops
 * all three tables and rebuilds them through onCreate.
 */
package com.nordatec.dsat.dao.helper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StaDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected StaDatabaseHelper() {
        super(null, null, (SQLiteDatabase.CursorFactory) null, 1);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.
     * sqlite.SQLiteDatabase)
     */
    public void onCreate(SQLiteDatabase db) {
        // 数据库表生成语句
        db.execSQL("CREATE TABLE stadata_tabel (sta_code TEXT ,sta_name TEXT ,lat DOUBLE(13,11),lon DOUBLE(13,11),sta_label TEXT,route_list TEXT,sta_version Integer DEFAULT '0',lang TEXT,station_code TEXT);");
        // These statements use plain CREATE TABLE without IF NOT EXISTS. onUpgrade drops all three
        // tables before calling onCreate again, so the statements never meet an existing table.
        db.execSQL("CREATE TABLE routedata_tabel (route_code TEXT ,route_name TEXT ,fist_name TEXT ,last_name TEXT ,dir TEXT ,route_id TEXT ,route_version Integer DEFAULT '0', stop_xh TEXT ,route_type TEXT ,lang TEXT);");

        db.execSQL("CREATE TABLE route_detail_data_tabel (route_code TEXT ,dir TEXT ,sta_code TEXT ,sta_label TEXT ,lat TEXT ,lon TEXT ,sta_name TEXT ,sta_num Integer DEFAULT '0',fist_bus_time TEXT ,last_bus_time TEXT ,route_version Integer DEFAULT '0');");
    }

    /*
     * (non-Javadoc)
     *
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.
     * sqlite.SQLiteDatabase, int, int)
     */
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
        // 删除站点数据库每个表
        db.execSQL("DROP TABLE IF EXISTS stadata_tabel");
        // An upgrade discards every row in all three tables.
        db.execSQL("DROP TABLE IF EXISTS routedata_tabel");
        db.execSQL("DROP TABLE IF EXISTS route_detail_data_tabel");

        // 重新调用创建函数 生成表
        onCreate(db);
    }

}
