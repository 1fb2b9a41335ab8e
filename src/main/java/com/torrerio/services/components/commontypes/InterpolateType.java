/*
 * Lists interpolation methods; some constants are mixed case, and valueOf matches names exactly.
 */
package com.torrerio.services.components.commontypes;

/**
 * 插值分析的类型。
 */
public enum InterpolateType {
    IDW,
    KRIGING,
    SimpleKriging,
    UniversalKriging,
    RBF,
    DENSITY
}
