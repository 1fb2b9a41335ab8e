/*
 * Lists the length units a buffer radius can be given in.
 */
package com.torrerio.services.components.commontypes;

/**
 * 缓冲区半径的单位。
 */
public enum BufferRadiusUnit {
    MILIMETER,
    CENTIMETER,
    DECIMETER,
    METER,
    KILOMETER,
    INCH,
    FOOT,
    YARD,
    MILE
}
