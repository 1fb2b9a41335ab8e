package com.torrerio.services.rest.util;

/**
 * 特定类型对象的 JSON 编码器：把对象转为 JSON 值（JSONObject、JSONArray 或简单值）。
 */
public interface JsonEncoderResolver {

    /**
     * 把对象转为 JSON 值；返回 null 时使用默认的转换。
     */
    Object toFormatedObject(Object object);

    /**
     * 是否能编码指定类型的对象
     */
    @SuppressWarnings("rawtypes")
    boolean canEncoder(Class clazz);
}
