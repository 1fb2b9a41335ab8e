/*
 * Lists the spatial relations a query can test, with NONE for no spatial test.
 */
package com.torrerio.services.components.commontypes;

/**
 * 空间查询模式。
 */
public enum SpatialQueryMode {
    NONE,
    IDENTITY,
    DISJOINT,
    INTERSECT,
    TOUCH,
    OVERLAP,
    CROSS,
    WITHIN,
    CONTAIN
}
