/*
 * Fixes the file name for vector tile sources; the one-argument constructor passes the directory
 * to setOutputPath.
 */
package com.torrerio.services.tilesource;

/**
 * 矢量瓦片的切片源信息：切片存放在 outputPath 目录下的 SQLite 文件 tiles.svtiles 中。
 */
public class SVTilesTileSourceInfo extends TileSourceInfo {
    private static final long serialVersionUID = 1L;

    public SVTilesTileSourceInfo() {
        super();
    }

    public SVTilesTileSourceInfo(String outputPath) {
        setOutputPath(outputPath);
    }

    @Override
    protected String getFileName() {
        return "tiles.svtiles";
    }
}
