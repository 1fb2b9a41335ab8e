package com.torrerio.services.tilesource;

/**
 * 矢量瓦片切片集，其中的切片为 {@link VectorTileInfo}。
 */
public interface VectorTileset extends Tileset {
}
