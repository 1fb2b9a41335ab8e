/*
 * Classifies a layer as theme, vector, grid or image.
 */
package com.torrerio.services.components.commontypes;

/**
 * UGC 图层类型。
 */
public enum UGCLayerType {
    THEME,
    VECTOR,
    GRID,
    IMAGE
}
