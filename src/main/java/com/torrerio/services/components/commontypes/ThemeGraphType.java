/*
 * Lists chart styles for graph themes. Several of them have a three-dimensional variant.
 */
package com.torrerio.services.components.commontypes;

/**
 * 统计专题图类型。
 */
public enum ThemeGraphType {
    AREA,
    STEP,
    LINE,
    POINT,
    BAR,
    BAR3D,
    PIE,
    PIE3D,
    ROSE,
    ROSE3D,
    STACK_BAR,
    STACK_BAR3D,
    RING
}
