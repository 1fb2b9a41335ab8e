/*
 * Converts JSON text holding an array of routes into rows for a route list, two rows per route,
 * one per direction. Each row is a HashMap with keys list_title, list_dir, list_subtitle and
 * routeCode.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFomat {
	
	
	
	//把json数据整理的符合路线列表展示的格式
		public static ArrayList<HashMap<String, Object>> AnalysisRoute(
				String jsonRoutes) throws JSONException {
			ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

			// Throws JSONException if the text is not a JSON array; getJSONObject and getString
			// throw too when an item or key is missing, and the method passes these on.
			JSONArray routesArray = new JSONArray(jsonRoutes);
			int routesNum = routesArray.length();
			String stationsName = "";
			for (int i = 0; i < routesNum; i++) {
				JSONObject currentRoute = routesArray.getJSONObject(i);
				// Each route yields two rows: dir 0 gives "first往last" and dir 1 gives
				// "last往first", so three routes make six rows.
				for (int dir = 0; dir < 2; dir++) {
					HashMap<String, Object> map = new HashMap<String, Object>();//此处不能提到外面定义，不然每次修改map都会获得同一个对象。
					if (dir < 2) {
						map.put("list_title", currentRoute.getString("routename"));
						if (dir == 0) {
							stationsName = currentRoute.getString("firststationname")
									+ "往" + currentRoute.getString("laststationname");
							// Direction is stored as the string "0" or "1", not an int.
							map.put("list_dir", "0");
						} else {
							stationsName = currentRoute.getString("laststationname")
									+ "往" + currentRoute.getString("firststationname");
							map.put("list_dir", "1");
						}
						map.put("list_subtitle", stationsName);
						map.put("routeCode", currentRoute.getString("routecode"));
					}
					listItem.add(map);
				}
			}
			return listItem;
		}

}
