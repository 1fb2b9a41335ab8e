/*
 * Selects among kriging interpolation variants; valueOf matches the mixed-case constant names
 * exactly.
 */
package com.torrerio.services.rest.commontypes;

/**
 * 插值分析的算法类型。
 */
public enum InterpolationAlgorithmType {
    KRIGING,
    SimpleKriging,
    UniversalKriging
}
