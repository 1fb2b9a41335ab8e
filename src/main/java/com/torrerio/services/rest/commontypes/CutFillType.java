/*
 * Enumerates the input kinds for cut-and-fill analysis: grid, region and three-dimensional region.
 */
package com.torrerio.services.rest.commontypes;

/**
 * 填挖方分析的类型。
 */
public enum CutFillType {
    GRID,
    REGION,
    REGION3D
}
