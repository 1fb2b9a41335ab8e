package com.torrerio.services.rest.util;

import org.json.JSONException;

/**
 * 特定类型的 JSON 解码器：把 JSON 字符串转为该类型的对象。
 */
@SuppressWarnings("rawtypes")
public interface JsonDecoderResolver {

    /**
     * 把 JSON 字符串转为指定类型的对象
     */
    Object toObject(String json, Class clazz) throws JSONException;

    /**
     * 按解码设置把 JSON 字符串转为指定类型的对象
     */
    Object toObject(String json, Class clazz, DecoderSetting setting) throws JSONException;

    /**
     * 是否能解码为指定类型
     */
    boolean canDecoder(Class clazz);
}
