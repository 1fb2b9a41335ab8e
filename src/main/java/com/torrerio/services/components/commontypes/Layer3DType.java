/*
 * Names 3D layer kinds; the constants are mixed case, and valueOf needs exact spelling.
 */
package com.torrerio.services.components.commontypes;

/**
 * 三维图层类型。
 */
public enum Layer3DType {
    ImageFileLayer,
    KML,
    Model,
    TerrainFileLayer,
    Theme,
    VectorFileLayer,
    DatasetLayer,
    VectorLayer,
    ImageLayer,
    GridLayer
}
