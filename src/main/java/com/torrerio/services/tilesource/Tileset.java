/*
 * Contract of a tileset: one name and one set of metadata shared by its tiles, the versions it
 * holds, and reading, writing and clearing tiles by Tile key or by bounds.
 */
package com.torrerio.services.tilesource;

import com.torrerio.services.components.commontypes.Rectangle2D;

import java.util.List;

/**
 * 切片集：元信息相同的一组切片。
 */
public interface Tileset {

    String getName();

    MetaData getMetaData();

    /**
     * 切片集中已有的切片版本，按名称排列
     */
    List<TileVersion> getVersions();

    /**
     * 获取切片；切片不存在时返回的 TileInfo 的 tileData 为 null
     */
    TileInfo get(Tile tile);

    /**
     * 写入切片，已有的同一切片被替换
     */
    void put(TileInfo tileInfo) throws PutTileFailedException;

    /**
     * 删除与范围相交的切片；范围为 null 时删除全部切片
     */
    void clear(Rectangle2D bounds);
}
