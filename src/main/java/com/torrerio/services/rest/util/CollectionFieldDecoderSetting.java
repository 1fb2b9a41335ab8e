/*
 * Holds the decode rule for one collection property. DecoderSetting keeps these in lists per
 * class, and fieldName identifies the property.
 */
package com.torrerio.services.rest.util;

/**
 * 一个集合属性的解码设置。
 */
public class CollectionFieldDecoderSetting {

    /**
     * 集合属性名
     */
    public String fieldName;

    /**
     * 元素是否在集合现有的基础上增加；为 false 时集合值被覆盖
     */
    public boolean elementRemain;

    public CollectionFieldDecoderSetting() {
        super();
    }

    /**
     * Both values are stored as given; nothing checks the name.
     */
    public CollectionFieldDecoderSetting(String fieldName, boolean elementRemain) {
        this.fieldName = fieldName;
        this.elementRemain = elementRemain;
    }
}
