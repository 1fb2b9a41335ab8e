/*
 * Names how features are selected. Each geometric mode has a variant that adds an attribute
 * filter.
 */
package com.torrerio.services.rest.commontypes;

/**
 * 数据服务获取要素的方式。
 */
public enum GetFeatureMode {
    ID,
    SQL,
    BOUNDS,
    BOUNDS_ATTRIBUTEFILTER,
    BUFFER,
    BUFFER_ATTRIBUTEFILTER,
    SPATIAL,
    SPATIAL_ATTRIBUTEFILTER
}
