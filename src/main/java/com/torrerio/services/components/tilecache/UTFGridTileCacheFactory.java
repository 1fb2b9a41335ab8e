package com.torrerio.services.components.tilecache;

import com.torrerio.services.tilesource.TileSourceInfo;

/**
 * 由切片源信息创建 UTFGrid 切片缓存。
 */
public interface UTFGridTileCacheFactory<T extends TileSourceInfo> {

    /**
     * 创建并初始化缓存；切片源无法打开时返回 null。
     */
    UTFGridTileCache<T> newInstance(T tileSourceInfo);
}
