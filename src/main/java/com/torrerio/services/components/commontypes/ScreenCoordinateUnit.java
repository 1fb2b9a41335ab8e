/*
 * Says whether screen coordinates are given in pixels or as percentages.
 */
package com.torrerio.services.components.commontypes;

/**
 * 屏幕坐标单位。
 */
public enum ScreenCoordinateUnit {
    PIXEL,
    PERCENT
}
