package com.torrerio.services.rest.util;

import java.util.List;
import java.util.Map;

/**
 * JSON 解码设置：以已有对象为参照解码，以及集合属性是否在原有元素上追加。
 */
@SuppressWarnings("rawtypes")
public class DecoderSetting {

    /**
     * 解码的参照对象；不为 null 时 JSON 中的值写到该对象上
     */
    public Object reference;

    /**
     * 集合的元素是否在原有元素的基础上增加
     */
    public boolean elementRemain;

    /**
     * 各类型中集合属性的解码设置
     */
    public Map<Class, List<CollectionFieldDecoderSetting>> fieldSettingMap;
}
