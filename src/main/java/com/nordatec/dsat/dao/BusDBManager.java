/*
 * Stores and reads bus routes in two SQLite tables, busroute and busroutecache, which
 * BusDataBaseHelper creates. insertRoute and deleteRoute write busroute, and getRoutes, hasRoute
 * and getRouteStatus read it back. insertRouteCache, getRouteCache and clearRouteCache do the same
 * for busroutecache. Every statement goes through the one database opened in the constructor, so
 * all calls must come before close() brings the count to zero. Inserts bind their values by
 * position, so the order of values must match the column order of BusDataBaseHelper's CREATE TABLE
 * statements.
 */
package com.nordatec.dsat.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordatec.dsat.dao.helper.BusDataBaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BusDBManager {
	// 数据库SQLite的引用
	private SQLiteDatabase database;
	/**
	 * Starts at 1. close() decrements it and closes the database only when it reaches zero.
	 */
	private AtomicInteger refCount;// 引用计数

	/**
	 * Opens the database of BusDataBaseHelper, which names no file, so it lives in memory until
	 * close.
	 */
	public BusDBManager() {
		// The empty anonymous subclass is required because BusDataBaseHelper's constructor is
		// protected and this class sits in another package. getWritableDatabase runs the helper's
		// onCreate, which builds both tables.
		database = new BusDataBaseHelper() {
		}.getWritableDatabase();
		refCount = new AtomicInteger(1);
	}
	/**
	 * 最近使用的路径
	 * 
	 * @param market
	 *            路线MAP
	 * @param direction
	 *            方向
	 */
	public void insertRoute(HashMap market, String direction) {
		// 路线站点状态存储的field key
		String routenameKey = "routename";
		String firstnameKey = "fistname";
		String lastnameKey = "lastname";
		String routecodeKey = "routecode";

		/************ 获得第一、最后站点构成实际查询站点名 开始*************/
		String routenamevlue = market.get(routenameKey).toString();
		// Each of these lookups, like the one above, throws NullPointerException if its key is
		// missing or maps to null, and it does so before anything is written.
		String firstnamevlue = market.get(firstnameKey).toString();
		String lastnamevlue = market.get(lastnameKey).toString();
		String routecodevlue = market.get(routecodeKey).toString();
		// Direction "0" stores the map's first and last names as given. Direction "1" swaps them,
		// so FIRSTNAME holds the map's lastname. Any other direction inserts nothing.
		if (direction.equals("0")) {
			database.execSQL("INSERT INTO busroute VALUES(?,?,?,?,?)",
					new Object[] { routenamevlue, firstnamevlue, lastnamevlue,
							direction, routecodevlue });
		} else if (direction.equals("1")) {
			database.execSQL("INSERT INTO busroute VALUES(?,?,?,?,?)",
					new Object[] { routenamevlue, lastnamevlue, firstnamevlue,
							direction, routecodevlue });
		}
	}

	/**
	 * 缓存切换语言后的路线到数据库表中
	 * @param data
	 *            arraylist
	 */
	public void insertRouteCache(ArrayList data) {

		// A null or empty list inserts no rows.
		if (data != null && data.size() > 0 && !data.equals("[]")) {

			for (int i = 0; i < data.size(); i++) {
				// Every element must be a HashMap, or the cast throws ClassCastException.
				// String.valueOf turns a missing key into the text "null", and that text is
				// stored.
				String as = String.valueOf(((HashMap)data.get(i)).get("astationname"));
				String rn = String.valueOf(((HashMap)data.get(i)).get("routecode"));
				String rd= String.valueOf(((HashMap)data.get(i)).get("direction"));
				String routename= String.valueOf(((HashMap)data.get(i)).get("routename"));
				String fisname= String.valueOf(((HashMap)data.get(i)).get("fistname"));
				String lastname= String.valueOf(((HashMap)data.get(i)).get("lastname"));
				String qr= String.valueOf(((HashMap)data.get(i)).get("qrcode"));
				String rp= String.valueOf(((HashMap)data.get(i)).get("busplate"));
				// The values follow the table's column order: ASTATION, ROUTENAME, FIRSTNAME,
				// LASTNAME, ROUTE_DIR, ROUTE_CODE, QRCODE, BUSPLATE. Each row is a separate
				// statement, so a failure partway through leaves the earlier rows inserted.
				database.execSQL(
						"INSERT INTO busroutecache VALUES(?,?,?,?,?,?,?,?)",
						new Object[] {  as, routename, fisname,lastname,rd,rn,qr,rp});

			}
		}
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		// Locks on the class object, so close() calls from any instance are serialized around the
		// decrement and the close.
		synchronized (BusDBManager.class) {
			if (refCount.decrementAndGet() == 0) {
				database.close();
			}
		}
	}

	/***
	 * 删除缓存所有的路线
	 */
	public void clearRouteCache() {
		// Removes every cached row and leaves busroute untouched.
		String sql = "delete from busroutecache" ;
		database.execSQL(sql);
	}
	/***
	 * 删除路线
	 * 
	 */
	public void deleteRoute(String routeCode,String direction) {
		// Deletes every busroute row whose code and direction both match. The values are bound as
		// parameters, not joined into the SQL text.
		String sql = "delete from busroute where (" + "ROUTE_CODE=?"
				+ " AND " + "ROUTE_DIR=?" + ")";
		database.execSQL(sql, new Object[] { routeCode, direction });
	}
	/**
	 * 读取缓存的路线
	 */
	public ArrayList getRouteCache() {

		// Reads the columns by position and maps them back to the keys that insertRouteCache
		// reads, so a cached list round-trips unchanged. An empty table gives an empty list.
		ArrayList localArrayList = new ArrayList();
			Cursor   cursor = database.rawQuery(
				"select * from busroutecache", null);
		while (cursor.moveToNext()) {
			String as = cursor.getString(0);
			String rf = cursor.getString(1);
			String rs = cursor.getString(2);
			String rt = cursor.getString(3);
			String rd = cursor.getString(4);
			String rn = cursor.getString(5);
			String rq=cursor.getString(6);
			String rp=cursor.getString(7);
			HashMap map = new HashMap();
			map.put("astationname",as);
			map.put("routename",rf);
			map.put("fistname",rs);
			map.put("lastname",rt);
			map.put("direction",rd);
			map.put("routecode",rn);
			map.put("qrcode",rq);
			map.put("busplate",rp);
			localArrayList.add(map);
		}
		cursor.close();
		return localArrayList;
	}

	/**
	 * Returns one map per busroute row, keyed with plural names such as routenames and fistnames,
	 * unlike the singular keys insertRoute reads. Because insertRoute swaps the names for
	 * direction "1", fistnames holds the map's original lastname for those rows.
	 */
	public ArrayList getRoutes() {
		// 路线站点状态存储的field key
		String routenameKey = "routenames";
		String firstnameKey = "fistnames";
		String lastnameKey = "lastnames";
		String routedirKey = "route_dirs";
		String routecodeKey = "route_codes";

		ArrayList localArrayList = new ArrayList();

		Cursor cursor = database.rawQuery("select * from busroute", null);
		while (cursor.moveToNext()) {
			String rf = cursor.getString(0);
			String rs = cursor.getString(1);
			String rt = cursor.getString(2);
			String rd = cursor.getString(3);
			String rn = cursor.getString(4);
			HashMap localStation = new HashMap();
			localStation.put(routenameKey, rf);
			localStation.put(firstnameKey, rs);
			localStation.put(lastnameKey, rt);
			localStation.put(routedirKey, rd);
			localStation.put(routecodeKey, rn);
			localArrayList.add(localStation);
		}
		cursor.close();
		return localArrayList;
	}

	/**
	 * Scans every row instead of using a WHERE clause. For each row it joins the code and the
	 * direction and compares the result with route_code + route_dir; for example, code "33" with
	 * direction "1" compares as "331". It returns true if any row matches.
	 */
	public boolean hasRoute(String route_code, String route_dir) {
		Cursor cursor = database.rawQuery("SELECT * FROM busroute", null);

		String curRoutedir = null;
		String curRoutecode = null;
		boolean finall = false;

		while (cursor.moveToNext()) {
			curRoutedir = cursor.getString(cursor
					.getColumnIndex("ROUTE_DIR"));
			curRoutecode = cursor.getString(cursor
					.getColumnIndex("ROUTE_CODE"));
			curRoutecode += curRoutedir;
			if (curRoutecode.equals(route_code + route_dir)) {
				finall = true;
			}
		}

		cursor.close();
		return finall;
	}

	/**
	 * Reports which directions of one route code are stored in busroute. It returns "n_collt" when
	 * none are found, "dic_zero" or "dic_one" when one direction is found, and "dic_route" after
	 * both are seen. Example: for code 33, rows 331 and then 330 give dic_one and then dic_route.
	 */
	public String getRouteStatus(HashMap route) {
		Cursor cursor = database.rawQuery("SELECT * FROM " + " busroute",
				null);

		String curRoutedir = null;
		String curRoutecode = null;

		String routecode = String.valueOf(route.get("routecode"));
		String routecodeZero = routecode + "0";
		String routecodeOne = routecode + "1";
		String routeStatus = "n_collt";

		while (cursor.moveToNext()) {
			curRoutedir = cursor.getString(cursor
					.getColumnIndex("ROUTE_DIR"));
			curRoutecode = cursor.getString(cursor
					.getColumnIndex("ROUTE_CODE"));
			curRoutecode += curRoutedir;
			if (curRoutecode.equals(routecodeZero)) {
				if (!routeStatus.equals("dic_one")) {
					routeStatus = "dic_zero";
				} else {
					routeStatus = "dic_route";
				}
			} else if (curRoutecode.equals(routecodeOne)) {
				if (!routeStatus.equals("dic_zero")) {
					routeStatus = "dic_one";
				} else {
					routeStatus = "dic_route";
				}
			}
		}

		cursor.close();
		return routeStatus;
	}

}
