/*
 * Lists the dataset kinds, from plain vector and raster types to network, 3D, model and texture
 * data.
 */
package com.torrerio.services.components.commontypes;

/**
 * 数据集类型。
 */
public enum DatasetType {
    UNDEFINED,
    POINT,
    LINE,
    REGION,
    TEXT,
    NETWORK,
    GRID,
    IMAGE,
    CAD,
    LINEM,
    TABULAR,
    POINT3D,
    LINE3D,
    REGION3D,
    NETWORK3D,
    MODEL,
    TEXTURE
}
