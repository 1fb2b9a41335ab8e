package com.torrerio.services.tilesource;

/**
 * UTFGrid切片集，其中的切片为 {@link UTFGridTileInfo}。
 */
public interface UTFGridTileset extends Tileset {
}
