/*
 * Contract for a store of several tile sets, each found or created by compatible metadata.
 */
package com.torrerio.services.tilesource;

/**
 * 切片源：存放若干切片集的存储。
 */
public interface TileSource<T extends TileSourceInfo> {

    T getInfo();

    boolean isConnected();

    Tileset[] getTilesets();

    /**
     * 获取与元信息相容的切片集；没有时，create 为 true 则新建，否则返回 null
     */
    Tileset getTileset(MetaData metaData, boolean create);

    void close();
}
