/*
 * Chooses how sample points are found for interpolation.
 */
package com.torrerio.services.components.commontypes;

/**
 * 插值分析的样点查找方式。
 */
public enum SearchMode {
    NONE,
    KDTREE_FIXED_COUNT,
    KDTREE_FIXED_RADIUS,
    QUADTREE
}
