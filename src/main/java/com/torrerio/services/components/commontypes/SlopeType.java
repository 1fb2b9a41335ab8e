/*
 * Chooses whether slope values are expressed in degrees, radians or percent.
 */
package com.torrerio.services.components.commontypes;

/**
 * 坡度的单位类型。
 */
public enum SlopeType {
    DEGREE,
    RADIAN,
    PERCENT
}
