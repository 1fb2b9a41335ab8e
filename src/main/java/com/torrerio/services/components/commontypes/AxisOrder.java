/*
 * Lists the two possible orders of the east and north axes.
 */
package com.torrerio.services.components.commontypes;

/**
 * 坐标轴顺序。
 */
public enum AxisOrder {
    EAST_NORTH,
    NORTH_EAST
}
