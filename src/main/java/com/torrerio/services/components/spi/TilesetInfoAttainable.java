/*
 * Lets a provider report every tileset it holds for a map, looked up by map name.
 */
package com.torrerio.services.components.spi;

import com.torrerio.services.tilesource.TilesetInfo;

/**
 * 能给出地图切片集信息的地图服务提供者。
 */
public interface TilesetInfoAttainable {

    TilesetInfo[] getTilesetInfos(String mapName);
}
