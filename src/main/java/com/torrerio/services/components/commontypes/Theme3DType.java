/*
 * Names the three-dimensional theme kinds: unique values, ranges and labels.
 */
package com.torrerio.services.components.commontypes;

/**
 * 三维专题图类型。
 */
public enum Theme3DType {
    UNIQUE3D,
    RANGE3D,
    LABEL3D
}
