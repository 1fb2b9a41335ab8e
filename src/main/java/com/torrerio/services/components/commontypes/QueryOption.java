/*
 * Chooses whether query results carry attributes, geometry, or both.
 */
package com.torrerio.services.components.commontypes;

/**
 * 查询结果内容选项。
 */
public enum QueryOption {
    ATTRIBUTE,
    GEOMETRY,
    ATTRIBUTEANDGEOMETRY
}
