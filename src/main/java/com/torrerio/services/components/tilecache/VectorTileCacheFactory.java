package com.torrerio.services.components.tilecache;

import com.torrerio.services.tilesource.TileSourceInfo;

/**
 * 由切片源信息创建矢量瓦片切片缓存。
 */
public interface VectorTileCacheFactory<T extends TileSourceInfo> {

    /**
     * 创建并初始化缓存；切片源无法打开时返回 null。
     */
    VectorTileCache<T> newInstance(T tileSourceInfo);
}
