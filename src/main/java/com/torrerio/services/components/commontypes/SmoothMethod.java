/*
 * Chooses the smoothing algorithm: B-spline or point matching.
 */
package com.torrerio.services.components.commontypes;

/**
 * 光滑方法。
 */
public enum SmoothMethod {
    BSPLINE,
    POINTMATCH
}
