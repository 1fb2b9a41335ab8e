/*
 * Static shortcuts that create a new FastJsonUtils for each call, either to parse JSON into a
 * class or to write an object as JSON.
 */
package com.torrerio.services.util;

import com.torrerio.services.rest.util.FastJsonUtils;

import org.json.JSONException;

/**
 * FastJSON 编解码的静态入口，使用 {@link FastJsonUtils} 及其中登记的编解码器。
 */
public final class FastJSONUtils {

    private FastJSONUtils() {
    }

    /**
     * 把 JSON 字符串解析为指定类型的对象
     * 
     * @throws IllegalArgumentException JSON 字符串无法解析为该类型时
     */
    public static <T> T parse(String json, Class<T> clazz) {
        try {
            return new FastJsonUtils().fromJson(json, clazz);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * 把对象转为 JSON 字符串
     */
    public static String toFastJson(Object object) {
        return new FastJsonUtils().toJson(object);
    }
}
