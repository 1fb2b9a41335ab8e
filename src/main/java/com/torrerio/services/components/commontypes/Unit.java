/*
 * Combines length units, from millimetre to mile, and angle units, from degree to radian, in one
 * enum.
 */
package com.torrerio.services.components.commontypes;

/**
 * 长度与角度单位。
 */
public enum Unit {
    MILIMETER,
    CENTIMETER,
    DECIMETER,
    METER,
    KILOMETER,
    INCH,
    FOOT,
    YARD,
    MILE,
    DEGREE,
    MINUTE,
    SECOND,
    RADIAN
}
