/*
 * Describes a tile grid: pixel size, top-left origin, extent, and the resolution and scale levels
 * already stored. isCompatible decides whether two grids can share a tile set, and appendMetaData
 * widens a set's levels and extent. tile and tileBounds convert between a view rectangle and a
 * grid column and row, in opposite directions. Both conversions need originalPoint and a positive
 * tile size to be set first.
 */
package com.torrerio.services.tilesource;

import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.Rectangle;
import com.torrerio.services.components.commontypes.Rectangle2D;

import java.io.Serializable;
import java.util.Arrays;
import java.util.TreeSet;

import org.apache.commons.lang.builder.EqualsBuilder;

/**
 * 切片集的元信息：切片的像素大小、切片原点（左上角）、范围，以及已有切片的分辨率和比例尺分母。
 */
public class MetaData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 判断切片是否与格网对齐时的容限（以切片为单位）
     */
    private static final double ALIGN_TOLERANCE = 1e-6;

    /**
     * 切片宽度（像素）
     */
    public int tileWidth;

    /**
     * 切片高度（像素）
     */
    public int tileHeight;

    /**
     * 切片原点，即行列号为 0 的切片的左上角
     */
    public Point2D originalPoint;

    /**
     * 切片集的范围
     */
    public Rectangle2D bounds;

    /**
     * 已有切片的分辨率，从大到小
     */
    public double[] resolutions = new double[0];

    /**
     * 已有切片的比例尺分母，从大到小
     */
    public double[] scaleDenominators = new double[0];

    /**
     * 判断两个元信息的切片能否放在同一个切片集中：类型、切片大小和原点相同。子类再比较各自的属性。
     */
    public boolean isCompatible(MetaData other) {
        // Exact class equality rather than instanceof keeps an ImageMetaData from matching a plain
        // MapMetaData, and it lets subclasses cast other without risk.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        return new EqualsBuilder().append(tileWidth, other.tileWidth).append(tileHeight, other.tileHeight)
                .append(originalPoint, other.originalPoint).isEquals();
    }

    /**
     * 并入另一组切片的分辨率、比例尺分母和范围
     */
    public void appendMetaData(double[] scaleDenominators, double[] resolutions, Rectangle2D bounds) {
        this.scaleDenominators = merge(this.scaleDenominators, scaleDenominators);
        this.resolutions = merge(this.resolutions, resolutions);
        if (bounds != null) {
            // A null extent is replaced by a copy of the incoming one; otherwise the result is the
            // smallest rectangle covering both.
            this.bounds = this.bounds == null ? new Rectangle2D(bounds)
                    : new Rectangle2D(Math.min(this.bounds.getLeft(), bounds.getLeft()),
                            Math.min(this.bounds.getBottom(), bounds.getBottom()),
                            Math.max(this.bounds.getRight(), bounds.getRight()),
                            Math.max(this.bounds.getTop(), bounds.getTop()));
        }
    }

    /**
     * Gathers both arrays into a sorted set, which drops duplicates and skips null arrays, then
     * fills the result from the back so it runs largest first: {10, 5} merged with {5, 2.5} gives
     * {10, 5, 2.5}.
     */
    private static double[] merge(double[] first, double[] second) {
        TreeSet<Double> values = new TreeSet<Double>();
        for (double[] array : new double[][] {first, second}) {
            if (array != null) {
                for (double value : array) {
                    values.add(value);
                }
            }
        }
        double[] result = new double[values.size()];
        int i = result.length;
        for (Double value : values) {
            result[--i] = value;
        }
        return result;
    }

    /**
     * 求出视图范围所对应的切片。视图的像素大小须与切片大小相同，且视图范围须与切片格网对齐，否则返回 null。
     * 
     * @param viewBounds 视图范围
     * @param viewer 视图的像素范围
     * @param version 切片版本
     */
    public Tile tile(Rectangle2D viewBounds, Rectangle viewer, String version) {
        if (viewBounds == null || viewer == null || originalPoint == null) {
            return null;
        }
        // The view must be exactly one tile in pixels, so its map width divided by the tile width
        // is the resolution.
        if (viewer.getWidth() != tileWidth || viewer.getHeight() != tileHeight || tileWidth <= 0 || tileHeight <= 0) {
            return null;
        }
        double resolution = viewBounds.getWidth() / tileWidth;
        // The negated test also rejects a NaN resolution, along with zero and negative values.
        if (!(resolution > 0)) {
            return null;
        }
        // Example: origin (0, 1000) with 256-pixel tiles. A view 2560 units wide gives resolution
        // 10 and a tile span of 2560 units, so left 5120 and top -1560 give column 2, row 1. Rows
        // count downward from the origin.
        double column = (viewBounds.getLeft() - originalPoint.x) / (resolution * tileWidth);
        double row = (originalPoint.y - viewBounds.getTop()) / (resolution * tileHeight);
        // A view more than a millionth of a tile off the grid is rejected rather than snapped.
        if (Math.abs(column - Math.rint(column)) > ALIGN_TOLERANCE || Math.abs(row - Math.rint(row)) > ALIGN_TOLERANCE) {
            return null;
        }
        return new Tile((int) Math.rint(column), (int) Math.rint(row), resolution, version);
    }

    /**
     * 切片的地理范围
     */
    public Rectangle2D tileBounds(Tile tile) {
        // Inverse of tile(): on the grid above, tile (2, 1) at resolution 10 spans 5120 to 7680
        // across and -4120 to -1560 vertically. Rectangle2D takes left, bottom, right, top.
        double width = tile.resolution * tileWidth;
        double height = tile.resolution * tileHeight;
        double left = originalPoint.x + tile.x * width;
        double top = originalPoint.y - tile.y * height;
        return new Rectangle2D(left, top - height, left + width, top);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + tileWidth + "x" + tileHeight + ", origin=" + originalPoint
                + ", resolutions=" + Arrays.toString(resolutions) + "]";
    }
}
