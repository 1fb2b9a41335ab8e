/*
 * TileInfo whose tile data is a UTFGridResult. The no-argument form stands for a tile that was not
 * found.
 */
package com.torrerio.services.tilesource;

import com.torrerio.services.components.commontypes.UTFGridResult;

/**
 * UTFGrid 切片。
 */
public class UTFGridTileInfo extends TileInfo {
    private static final long serialVersionUID = 1L;

    /**
     * 未命中的切片：tile 与 tileData 均为 null
     */
    public UTFGridTileInfo() {
        super();
    }

    public UTFGridTileInfo(Tile tile, UTFGridResult tileData) {
        super(tile, tileData);
    }
}
