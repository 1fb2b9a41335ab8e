/*
 * Lists geometry kinds, from points and regions to arcs, curves and splines, plus UNKNOWN.
 */
package com.torrerio.services.components.commontypes;

/**
 * 几何对象类型。
 */
public enum GeometryType {
    UNKNOWN,
    POINT,
    LINE,
    LINEM,
    REGION,
    TEXT,
    RECTANGLE,
    ROUNDRECTANGLE,
    CIRCLE,
    ELLIPSE,
    ARC,
    ELLIPTICARC,
    CHORD,
    PIE,
    CURVE,
    CARDINAL,
    BSPLINE,
    REGION3D
}
