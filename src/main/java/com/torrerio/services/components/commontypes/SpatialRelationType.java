/*
 * A smaller set of spatial relations: contain, intersect and within.
 */
package com.torrerio.services.components.commontypes;

/**
 * 空间关系类型。
 */
public enum SpatialRelationType {
    CONTAIN,
    INTERSECT,
    WITHIN
}
