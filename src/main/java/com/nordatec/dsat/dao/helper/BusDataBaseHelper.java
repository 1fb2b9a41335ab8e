/*
 * Defines the SQLite schema for the busroute and busroutecache tables at database version 1.
 * onCreate creates both tables. onUpgrade drops both and calls onCreate again, which discards all
 * their rows. No context and no database name are passed to the parent.
 */
package com.nordatec.dsat.dao.helper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BusDataBaseHelper extends SQLiteOpenHelper {
	// 【数据表】结构语句
	// 最近使用的路径数据表
	private static final String BUS_ROUTE_TABEL = "CREATE TABLE IF NOT EXISTS busroute ("
			+ "ROUTENAME TEXT " + ",FIRSTNAME TEXT " + ",LASTNAME TEXT " + ",ROUTE_DIR TEXT " + ",ROUTE_CODE TEXT " + ")";

	// 最近使用的路径缓存数据表
	private static final String BUS_ROUTE_TABEL_CACHE = "CREATE TABLE IF NOT EXISTS busroutecache ("
			+ "ASTATION TEXT "
			+ ",ROUTENAME TEXT "
			+ ",FIRSTNAME TEXT "
			+ ",LASTNAME TEXT "
			+ ",ROUTE_DIR TEXT "
			+ ",ROUTE_CODE TEXT "
			+ ",QRCODE TEXT "
			+ ",BUSPLATE TEXT "
			+ ")";

	/**
	 * Protected, so code outside this package must create it through a subclass, as BusDBManager
	 * does with an anonymous one.
	 */
	protected BusDataBaseHelper() {
		super(null, null, (SQLiteDatabase.CursorFactory) null, 1);
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 数据库表生成语句
		db.execSQL(this.BUS_ROUTE_TABEL);
		// The column order in both statements matters, because BusDBManager inserts by position
		// and reads by column index.
		db.execSQL(this.BUS_ROUTE_TABEL_CACHE);

	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		// 删除数据库每个表
		db.execSQL("DROP TABLE IF EXISTS busroute");
		// Dropping the tables first lets the IF NOT EXISTS statements in onCreate build fresh
		// tables with the current columns.
		db.execSQL("DROP TABLE IF EXISTS busroutecache");
		// 重新调用创建函数 生成表
		onCreate(db);
	}

}
