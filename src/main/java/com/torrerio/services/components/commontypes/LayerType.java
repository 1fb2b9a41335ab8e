/*
 * Names the kinds of source a map layer can draw from.
 */
package com.torrerio.services.components.commontypes;

/**
 * 图层类型。
 */
public enum LayerType {
    UGC,
    WMS,
    WFS,
    ARCGIS_REST,
    SUPERMAP_REST,
    BAIDU,
    GOOGLE,
    BING,
    OPENSTREETMAP
}
