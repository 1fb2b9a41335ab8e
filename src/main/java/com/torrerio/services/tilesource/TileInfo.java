/*
 * Pairs a tile with its content and write time; the subclass decides the content type.
 */
package com.torrerio.services.tilesource;

import java.io.Serializable;

/**
 * 切片集中的一个切片及其内容。
 */
public abstract class TileInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 切片
     */
    public Tile tile;

    /**
     * 切片内容；未命中时为 null
     */
    public Object tileData;

    /**
     * 切片写入的时间（毫秒）
     */
    public long createTime;

    protected TileInfo() {
        super();
    }

    protected TileInfo(Tile tile, Object tileData) {
        this.tile = tile;
        this.tileData = tileData;
        // Only this constructor stamps the time; the empty one leaves 0, and put replaces that
        // with the time of writing.
        this.createTime = System.currentTimeMillis();
    }
}
