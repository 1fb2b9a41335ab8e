/*
 * Tags a dataset-built 3D layer as vector, image or grid data.
 */
package com.torrerio.services.components.commontypes;

/**
 * 由数据集生成的三维图层的数据集类型。
 */
public enum Layer3DDatasetType {
    VECTOR,
    IMAGE,
    GRID
}
