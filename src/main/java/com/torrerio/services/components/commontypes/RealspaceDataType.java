/*
 * Lists the kinds of three-dimensional sub-data.
 */
package com.torrerio.services.components.commontypes;

/**
 * 三维子数据类型。
 */
public enum RealspaceDataType {
    IMAGE,
    TERRAIN,
    MODEL,
    VECTOR,
    OSGB,
    POINTCLOUD
}
