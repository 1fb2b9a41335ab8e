package com.torrerio.services.components.tilecache;

import com.torrerio.services.tilesource.TileSourceInfo;

/**
 * 由切片源信息创建地图图片切片缓存。
 */
public interface ImageTileCacheFactory<T extends TileSourceInfo> {

    /**
     * 创建并初始化缓存；切片源无法打开时返回 null。
     */
    ImageTileCache<T> newInstance(T tileSourceInfo);
}
