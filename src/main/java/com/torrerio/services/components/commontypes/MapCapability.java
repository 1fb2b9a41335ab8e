/*
 * Lists the capabilities a map service provider may offer.
 */
package com.torrerio.services.components.commontypes;

/**
 * 地图服务提供者的能力。
 */
public enum MapCapability {
    MapImage,
    Cache,
    VectorTile,
    SpatialQuery,
    UTFGrid,
    KeywordsQuery
}
