/*
 * Holds image content as a byte array; the empty constructor gives the blank result that an image
 * tile set's get returns on a miss.
 */
package com.torrerio.services.tilesource;

/**
 * 地图图片切片，内容为图片的字节。
 */
public class ImageTileInfo extends TileInfo {
    private static final long serialVersionUID = 1L;

    /**
     * 未命中的切片：tile 与 tileData 均为 null
     */
    public ImageTileInfo() {
        super();
    }

    public ImageTileInfo(Tile tile, byte[] tileData) {
        super(tile, tileData);
    }
}
