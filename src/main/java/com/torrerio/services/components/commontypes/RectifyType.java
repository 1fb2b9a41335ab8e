/*
 * Chooses whether map output is fitted to view bounds or to a centre and map scale.
 */
package com.torrerio.services.components.commontypes;

/**
 * 地图出图时的纠正方式。
 */
public enum RectifyType {
    BYVIEWBOUNDS,
    BYCENTERANDMAPSCALE
}
