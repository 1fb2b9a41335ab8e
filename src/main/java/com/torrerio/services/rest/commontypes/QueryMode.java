/*
 * Selects a map query mode; Enum.valueOf matches these camel-case names case-sensitively.
 */
package com.torrerio.services.rest.commontypes;

/**
 * 地图查询模式。
 */
public enum QueryMode {
    SqlQuery,
    BoundsQuery,
    DistanceQuery,
    SpatialQuery,
    FindNearest
}
