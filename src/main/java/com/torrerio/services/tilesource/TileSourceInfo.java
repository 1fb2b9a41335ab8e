/*
 * Abstract description of where a tile source is stored. Subclasses supply only the file name;
 * this class resolves it against outputPath and builds equality, hashing and the printed form from
 * the directory and file name together.
 */
package com.torrerio.services.tilesource;

import java.io.File;
import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 切片源信息：切片存放的目录及存储文件名。同一目录、同一文件名的切片源信息指向同一个切片源。
 */
public abstract class TileSourceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 切片存放的目录
     */
    private String outputPath;

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    /**
     * 存储文件名，位于 outputPath 目录下
     */
    protected abstract String getFileName();

    /**
     * 存储文件
     */
    public File getStorageFile() {
        // A null outputPath resolves against ".", the working directory, so an unconfigured
        // UTFGridTileSourceInfo points at ./tiles.utfgrid.
        return new File(outputPath == null ? "." : outputPath, getFileName());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The exact-class test keeps two subclasses with the same directory and file name unequal,
        // and hashCode mixes in the class name to stay consistent. outputPath is compared as a
        // string, not as a resolved path.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        TileSourceInfo rhs = (TileSourceInfo) obj;
        return new EqualsBuilder().append(this.outputPath, rhs.outputPath).append(getFileName(), rhs.getFileName())
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(311, 313).append(getClass().getName()).append(this.outputPath).append(getFileName())
                .toHashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getStorageFile().getPath() + "]";
    }
}
