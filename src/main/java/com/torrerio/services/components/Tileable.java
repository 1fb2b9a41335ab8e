/*
 * Lets a component give the tileset descriptions for a named map.
 */
package com.torrerio.services.components;

import com.torrerio.services.tilesource.TilesetInfo;

/**
 * 能给出切片集信息的组件。
 */
public interface Tileable {

    TilesetInfo[] getTilesetInfos(String mapName);
}
