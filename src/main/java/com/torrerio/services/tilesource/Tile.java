/*
 * Identifies one tile by column, row, resolution and version. equals and hashCode use the same
 * four fields, so the two stay consistent in hash-based collections.
 */
package com.torrerio.services.tilesource;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 切片：在给定分辨率下的列号 x、行号 y，以及所属的切片版本。行列号从切片集原点（左上角）起算，向右、向下递增。
 */
public class Tile implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 列号
     */
    public int x;

    /**
     * 行号
     */
    public int y;

    /**
     * 分辨率（每像素的地图单位）
     */
    public double resolution;

    /**
     * 切片版本，可为 null
     */
    public String version;

    public Tile() {
        super();
    }

    public Tile(int x, int y, double resolution, String version) {
        this.x = x;
        this.y = y;
        this.resolution = resolution;
        this.version = version;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Tile)) {
            return false;
        }
        Tile rhs = (Tile) obj;
        // Resolution is compared exactly here, but the SQLite store keys rows by resolution
        // rounded to ten significant digits, so two unequal tiles can address the same stored row.
        // Likewise, a null version and an empty one differ here but not in storage.
        return new EqualsBuilder().append(x, rhs.x).append(y, rhs.y).append(resolution, rhs.resolution)
                .append(version, rhs.version).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(317, 319).append(x).append(y).append(resolution).append(version).toHashCode();
    }

    @Override
    public String toString() {
        return "Tile[x=" + x + ", y=" + y + ", resolution=" + resolution + ", version=" + version + "]";
    }
}
