/*
 * Selects the trend surface order used in universal kriging interpolation.
 */
package com.torrerio.services.components.commontypes;

/**
 * 泛克吕金插值时样点数据中趋势面方程的阶数。
 */
public enum Exponent {
    EXP1,
    EXP2
}
