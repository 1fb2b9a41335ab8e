/*
 * Decodes a JSON string into an MTSPPath object. The generic converter fills every field except
 * center and nodesVisited. Those two are skipped because their JSON may hold either plain integers
 * or point objects. The method then reads them from the raw JSONObject and sets each one according
 * to the runtime type of the value. Both toObject overloads end up in the three-argument form.
 */
package com.torrerio.services.rest.util;

import com.torrerio.services.components.commontypes.MTSPPath;
import com.torrerio.services.components.commontypes.Point2D;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MTSPPathJsonDecoderResolver implements JsonDecoderResolver {
	JsonConverter converter = new JsonConverter();
	
	private static final String nodesVisitedKey = "nodesVisited";
	private static final String centerKey = "center";

	/**
	 * Accepts MTSPPath and any subclass of it.
	 */
	public boolean canDecoder(Class t) {
		if (MTSPPath.class.isAssignableFrom(t)) {
			return true;
		}
		return false;
	}

	@Override
	public Object toObject(String json, Class clazz) throws JSONException {
		return toObject(json, clazz, null);
	}

	@Override
	public Object toObject(String json, Class clazz, DecoderSetting decodingSetting) throws JSONException {
		// A null string or an unrelated target class yields null rather than an exception, so
		// callers must check the result.
		if (null == json || !MTSPPath.class.isAssignableFrom(clazz)) {
			return null;
		}

		JSONObject jsonObject = new JSONObject(json);
		Set<String> ignoreFields = new HashSet<String>();
		// These two keys are excluded from the generic decoding so that the type checks below can
		// set them. When a key is absent or holds JSON null, the field is left as the converter
		// built it.
		ignoreFields.addAll(Arrays.asList(nodesVisitedKey, centerKey));
		MTSPPath mtspPath = converter.commonObjectDecoder(json, MTSPPath.class, ignoreFields, decodingSetting);
		
		// MTSPPath 中的 center 可能为 Point2D 或 Integer
		if (jsonObject.has(centerKey)) {
			Object centerObject = jsonObject.get(centerKey);			
			if (!JSONObject.NULL.equals(centerObject)) {
				// A JSON integer is stored as an Integer and a JSON object is converted to a
				// Point2D. Strings, doubles and arrays are rejected, so "center": 3 gives Integer
				// 3 while "center": 3.5 throws.
				if (centerObject instanceof Integer) {
					mtspPath.center = (Integer) centerObject;
				} else if (centerObject instanceof JSONObject) {
					mtspPath.center = (Point2D) converter.to(centerObject.toString(), Point2D.class);
				} else {
					throw new IllegalArgumentException("field " + centerKey + "'s value is not valid ");
				}
			}
		}
		
		if (jsonObject.has(nodesVisitedKey)) {
			Object nodesVisitedObject = jsonObject.get(nodesVisitedKey);
			if (!JSONObject.NULL.equals(nodesVisitedObject)) {
				if (nodesVisitedObject instanceof JSONArray) {
					JSONArray nodesVisitedArray = (JSONArray) nodesVisitedObject;
					// An empty array becomes null, not a zero-length array.
					if(nodesVisitedArray.length()==0){
						mtspPath.nodesVisited= null;
					}else{
						// Only the first element picks the element type for the whole array, so
						// [1, {...}] is converted with Integer.class.
						Object arrayItemObj = nodesVisitedArray.get(0);
						if(arrayItemObj instanceof Integer){
							mtspPath.nodesVisited = (Object[]) converter.toArray(nodesVisitedArray,Integer.class);
						}else if(arrayItemObj instanceof JSONObject){
							mtspPath.nodesVisited = (Object[]) converter.toArray(nodesVisitedArray, Point2D.class);
						}else{
							throw new IllegalArgumentException("field " + centerKey + "'s value is not valid ");
						}
					}
					
				} else {
					throw new IllegalArgumentException("field " + nodesVisitedKey + "'s value is not valid ");
				}
			}
		}
		
		return mtspPath;
	}

}
