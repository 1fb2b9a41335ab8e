/*
 * TileInfo whose tile data is a VectorTileData. The no-argument form stands for a tile that was
 * not found.
 */
package com.torrerio.services.tilesource;

import com.torrerio.services.components.commontypes.VectorTileData;

/**
 * 矢量瓦片。
 */
public class VectorTileInfo extends TileInfo {
    private static final long serialVersionUID = 1L;

    /**
     * 未命中的切片：tile 与 tileData 均为 null
     */
    public VectorTileInfo() {
        super();
    }

    public VectorTileInfo(Tile tile, VectorTileData tileData) {
        super(tile, tileData);
    }
}
