/*
 * Builds UTFGrid request parameters and parses UTFGrid JSON responses. The getGridParameter
 * overloads all funnel into buildQueryParameterSet, which makes one query per layer name, and
 * buildGridParameter, which adds the view state taken from a MapParameter. getUTFGridResult reads
 * the response's "grid" and "keys" arrays and its "data" object of objects into a UTFGridResult,
 * keeping keys in the order JSONObject.names() returns them.
 */
package com.torrerio.services.util;

import com.torrerio.services.components.commontypes.MapParameter;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.QueryParameter;
import com.torrerio.services.components.commontypes.QueryParameterSet;
import com.torrerio.services.components.commontypes.UTFGridParameter;
import com.torrerio.services.components.commontypes.UTFGridResult;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UTFGridTool {
	/**
	 * Assigned as expectCount on every query set built here.
	 */
	private static final int defaultExpectCount = 10000;
	/**
	 * Width and height come from the viewer's pixel size; the other values are passed from
	 * mapParam field by field.
	 */
	private static UTFGridParameter buildGridParameter(int pixCell, Point2D origin, MapParameter mapParam, QueryParameterSet queryParameterSet) {
		UTFGridParameter result = new UTFGridParameter();
		result.setBounds(mapParam.bounds);
		result.setCacheEnable(mapParam.cacheEnabled);
		result.setCenter(mapParam.center);
		result.setHeight(mapParam.viewer.getHeight());
		result.setMapName(mapParam.name);
		result.setOrigin(origin);
		result.setPixCell(pixCell);
		result.setQueryParameterSet(queryParameterSet);
		result.setScale(mapParam.scale);
		result.setViewBounds(mapParam.viewBounds);
		result.setWidth(mapParam.viewer.getWidth());
		result.setPrjCoordSys(mapParam.prjCoordSys);
		return result;
	}
	public static UTFGridParameter getGridParameter(int pixCell, String name, MapParameter mapParam) {
		// No attribute filter and a null origin are passed on.
		return getGridParameter(pixCell, name, null, null, mapParam);
	}
	
	public static UTFGridParameter getGridParameter(int pixCell, String name, String attributeFilter, Point2D origin, MapParameter mapParam) {
		// A null filter becomes a one-element array holding null, so the query's attributeFilter
		// is null.
		return getGridParameter(pixCell, new String[] { name }, new String[] { attributeFilter }, origin, mapParam);
	}
	
	public static UTFGridParameter getGridParameter(int pixCell, String[] names, String[] attributeFilters, Point2D origin, MapParameter mapParam) {
		return buildGridParameter(pixCell, origin, mapParam, buildQueryParameterSet(names, attributeFilters));
	}
	
	/**
	 * Filters are matched to names by index, so a non-empty attributeFilters array shorter than
	 * names throws ArrayIndexOutOfBoundsException. Null or empty names leave queryParams
	 * unassigned.
	 */
	private static QueryParameterSet buildQueryParameterSet(String[] names, String[] attributeFilters) {
		QueryParameterSet result = new QueryParameterSet();
		result.expectCount = defaultExpectCount;
		if (!ArrayUtils.isEmpty(names)) {
			QueryParameter[] params = new QueryParameter[names.length];
			for (int i = 0, len = names.length; i < len; i++) {
				QueryParameter param = new QueryParameter();
				param.name = names[i];
				if (!ArrayUtils.isEmpty(attributeFilters)) {
					param.attributeFilter = attributeFilters[i];
				}
				params[i] = param;
			}
			result.queryParams = params;
		}
		return result;
	}
	
	/**
	 * A null array gives an empty result rather than null.
	 */
	private static String[] parseStringArray(JSONArray array) throws JSONException {
		String[] result = new String[0];
		if (array != null) {
			result = new String[array.length()];
			for (int i = 0, len = array.length(); i < len; i++) {
				result[i] = array.getString(i);
			}
		}
		return result;
	}
	
	/**
	 * Each value under the outer keys must itself be a JSON object, or getJSONObject throws
	 * JSONException.
	 */
	private static Map<String, Map<String, String>> parseNestedStringMap(JSONObject obj) throws JSONException {
		Map<String, Map<String, String>> map = new LinkedHashMap<String, Map<String,String>>();
		if (obj != null) {
			JSONArray array = obj.names();
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					String name = array.getString(i);
					map.put(name, parseStringMap(obj.getJSONObject(name)));
				}
			}
		}
		return map;
	}
	private static Map<String, String> parseStringMap(JSONObject obj) throws JSONException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (obj != null) {
			JSONArray array = obj.names();
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					String name = array.getString(i);
					map.put(name, obj.getString(name));
				}
			}
		}
		return map;
	}
	
	/**
	 * A null input returns null. With org.json, a missing "grid", "keys" or "data" entry throws
	 * JSONException instead of leaving that part empty.
	 */
	public static UTFGridResult getUTFGridResult(JSONObject obj) throws JSONException {
		UTFGridResult result = null;
		if (obj != null) {
			result = new UTFGridResult();
			result.setGrid(parseStringArray(obj.getJSONArray("grid")));
			result.setKeys(parseStringArray(obj.getJSONArray("keys")));
			result.setData(parseNestedStringMap(obj.getJSONObject("data")));
		}
		return result;
	}
	
}
