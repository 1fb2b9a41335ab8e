/*
 * Fixes the file name for image tile sources; the one-argument constructor passes the directory to
 * setOutputPath.
 */
package com.torrerio.services.tilesource;

/**
 * 地图图片切片的切片源信息：切片存放在 outputPath 目录下的 SQLite 文件 tiles.smtiles 中。
 */
public class SMTilesTileSourceInfo extends TileSourceInfo {
    private static final long serialVersionUID = 1L;

    public SMTilesTileSourceInfo() {
        super();
    }

    public SMTilesTileSourceInfo(String outputPath) {
        setOutputPath(outputPath);
    }

    @Override
    protected String getFileName() {
        return "tiles.smtiles";
    }
}
