/*
 * Chooses the concrete geometry class for a JSON vector geometry and hands the decoding to
 * JsonConverter. Two things decide the class. The presence of textStyle picks a text variant. The
 * requested class together with coordinateType picks between the pixel and map families.
 * canDecoder claims every VectorGeometry subtype and rejects a null class outright.
 */
package com.torrerio.services.rest.util;

import com.torrerio.services.components.commontypes.CoordinateType;
import com.torrerio.services.components.commontypes.MapGeometry;
import com.torrerio.services.components.commontypes.MapGeometryText;
import com.torrerio.services.components.commontypes.PixelGeometry;
import com.torrerio.services.components.commontypes.PixelGeometryText;
import com.torrerio.services.components.commontypes.VectorGeometry;

import org.json.JSONException;
import org.json.JSONObject;

public class VectorTileJsonDecoderResolver implements JsonDecoderResolver {

	private JsonConverter converter = new JsonConverter();

	@Override
	public Object toObject(String json, Class clazz) throws JSONException {

		return toObject(json, clazz, null);
	}

	public Object toObject(String json, Class clazz, DecoderSetting decodingSetting) throws JSONException {
		
		JSONObject jsonObject = new JSONObject(json);
		// Only the presence of the key counts; its value, even JSON null, is never read.
		boolean isMapTextGeometry = jsonObject.has("textStyle") ? true : false;//判断是点表还是简单要素的标志
		CoordinateType coordinateType = CoordinateType.Pixel;
		// The default is Pixel. The string must match an enum constant name exactly, or
		// Enum.valueOf throws IllegalArgumentException.
		if (jsonObject.has("coordinateType"))
		 coordinateType= Enum.valueOf(CoordinateType.class,
				jsonObject.getString("coordinateType"));
		// The map classes win if either the requested class is a MapGeometry or coordinateType is
		// Map. For example, clazz VectorGeometry with no coordinateType and a textStyle key gives
		// PixelGeometryText, while the same JSON with "coordinateType":"Map" gives
		// MapGeometryText.
		if (!MapGeometry.class.isAssignableFrom(clazz) && !coordinateType.equals(CoordinateType.Map)) {
			if (isMapTextGeometry)
				return converter.commonObjectDecoder(json, PixelGeometryText.class ,decodingSetting);
			else
				return converter.commonObjectDecoder(json, PixelGeometry.class,decodingSetting);
		} else {
			if (isMapTextGeometry)
				return converter.commonObjectDecoder(json, MapGeometryText.class , decodingSetting);
			else
				return converter.commonObjectDecoder(json, MapGeometry.class, decodingSetting);
		}
	}

	@Override
	public boolean canDecoder(Class t) {

		if (t == null)
			throw new IllegalArgumentException();
		return VectorGeometry.class.isAssignableFrom(t);
	}

}
