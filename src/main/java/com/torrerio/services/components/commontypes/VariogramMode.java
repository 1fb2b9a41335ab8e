/*
 * Chooses the semivariogram model used in kriging.
 */
package com.torrerio.services.components.commontypes;

/**
 * 克吕金插值时的半变函数类型。
 */
public enum VariogramMode {
    EXPONENTIAL,
    GAUSSIAN,
    SPHERICAL
}
