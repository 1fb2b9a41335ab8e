/*
 * TileSourceInfo with the fixed file name tiles.utfgrid, so two instances are equal exactly when
 * their outputPath strings match.
 */
package com.torrerio.services.tilesource;

/**
 * UTFGrid 切片的切片源信息：切片存放在 outputPath 目录下的 SQLite 文件 tiles.utfgrid 中。
 */
public class UTFGridTileSourceInfo extends TileSourceInfo {
    private static final long serialVersionUID = 1L;

    public UTFGridTileSourceInfo() {
        super();
    }

    public UTFGridTileSourceInfo(String outputPath) {
        setOutputPath(outputPath);
    }

    @Override
    protected String getFileName() {
        return "tiles.utfgrid";
    }
}
