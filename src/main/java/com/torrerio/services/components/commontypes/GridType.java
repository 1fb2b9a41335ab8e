/*
 * Lists how a grid is drawn: as crosses, as lines or as points.
 */
package com.torrerio.services.components.commontypes;

/**
 * 格网类型。
 */
public enum GridType {
    CROSS,
    GRID,
    POINT
}
