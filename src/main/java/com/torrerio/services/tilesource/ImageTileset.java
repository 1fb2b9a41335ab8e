package com.torrerio.services.tilesource;

/**
 * 地图图片切片集，其中的切片为 {@link ImageTileInfo}。
 */
public interface ImageTileset extends Tileset {
}
