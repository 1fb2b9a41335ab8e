/*
 * Decodes server JSON into GeoRelationResult and its subclasses. toObject lets
 * JsonConverter.commonObjectDecoder fill every field except source and result, then reads those
 * two keys itself from a JSONObject over the same text, because each may hold either integers or
 * Feature objects. source becomes an Integer or a Feature; result becomes an array of Integer or
 * of Feature, chosen by the type of its first element. canDecoder claims the same class family, so
 * FastJsonUtils routes such targets here once this resolver is registered.
 */
package com.torrerio.services.rest.util;

import com.torrerio.services.components.commontypes.Feature;
import com.torrerio.services.components.commontypes.GeoRelationResult;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GeoRelationResult音子类的服务器json 流反序化 Resolver
 * 
 */
public class GRRJsonDecoderResolver implements JsonDecoderResolver {
    private static final String sourceKey = "source";
    private static final String resultKey = "result";
    JsonConverter converter = new JsonConverter();

    /**
     * 将json流解析转换为GeoRelationResult子类型对象
     */
    @Override
    public Object toObject(String json, Class clz) throws JSONException {
        // Delegates with a null decoder setting.
        return toObject(json, clz, null);
    }

    /**
     * 
     * @param clz
     *        要转换到的目标对象类型
     * @param setting
     *        json 解析配置
     */
    @Override
    public Object toObject(String json, @SuppressWarnings("rawtypes") Class clz,
                           DecoderSetting setting) throws JSONException {
        // A null text or a class outside the GeoRelationResult family returns null instead of
        // throwing.
        if (json == null) {
            return null;
        }
        if (!GeoRelationResult.class.isAssignableFrom(clz)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(json);
        // These keys are kept out of generic decoding because their type varies; they are filled
        // by hand below.
        Set<String> ignoreKeys = new HashSet<String>();
        ignoreKeys.addAll(Arrays.asList(resultKey, sourceKey));
        GeoRelationResult result = (GeoRelationResult) converter.commonObjectDecoder(json, clz,
                                                                                     ignoreKeys, setting);
        if (jsonObject.has(sourceKey)) {
            Object sourcFeatureJsonObj = jsonObject.get(sourceKey);
            // An explicit JSON null leaves the field as commonObjectDecoder left it.
            if (!JSONObject.NULL.equals(sourcFeatureJsonObj)) {
                if (sourcFeatureJsonObj instanceof Integer) {
                    result.source = (Integer) sourcFeatureJsonObj;
                } else if (sourcFeatureJsonObj instanceof JSONObject) {
                    result.source = converter.to(sourcFeatureJsonObj.toString(), Feature.class);
                } else {
                    throw new IllegalArgumentException("field " + sourceKey + "'s value is not valid ");
                }
            }
        }

        if (jsonObject.has(resultKey)) {
            Object resultJsonObj = jsonObject.get(resultKey);
            if (!JSONObject.NULL.equals(resultJsonObj)) {
                if (resultJsonObj instanceof JSONArray) {
                    JSONArray array = (JSONArray) resultJsonObj;
                    // An empty array sets result to null rather than to an empty array.
                    if (array.length() == 0) {
                        result.result = null;
                    } else {
                        // Only the first element decides the element type, e.g. [3, 7] becomes an
                        // Integer array and [{...}] a Feature array; later elements are converted
                        // to that same type.
                        Object eleJsonObj = array.get(0);
                        if (eleJsonObj instanceof Integer) {
                            result.result = (Object[]) converter.toArray(array, Integer.class);
                        } else if (eleJsonObj instanceof JSONObject) {
                            result.result = (Object[]) converter.toArray(array, Feature.class);
                        } else {
                            throw new IllegalArgumentException("field " + sourceKey + "'s value is not valid ");
                        }
                    }
                } else {
                    // A non-null result that is not an array is rejected.
                    throw new IllegalArgumentException("field " + resultKey + "'s value is not valid ");
                }
            }
        }
        return result;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public boolean canDecoder(Class clz) {
        // Accepts GeoRelationResult and every subclass, matching the check inside toObject.
        if (GeoRelationResult.class.isAssignableFrom(clz)) {
            return true;
        }
        return false;
    }

}
