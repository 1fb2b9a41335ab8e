/*
 * Adds map name and projected coordinate system to tile-set metadata, and both must match before
 * two metadata can share a tile set. fill turns one map view into a single-level description,
 * which appendMetaData can later merge into an existing set.
 */
package com.torrerio.services.tilesource;

import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.PrjCoordSys;
import com.torrerio.services.components.commontypes.Rectangle;
import com.torrerio.services.components.commontypes.Rectangle2D;

import org.apache.commons.lang.builder.EqualsBuilder;

/**
 * 地图切片集的元信息：在切片元信息之外给出地图名称和坐标系。
 */
public class MapMetaData extends MetaData {
    private static final long serialVersionUID = 1L;

    /**
     * 地图名称
     */
    public String mapName;

    /**
     * 地图的投影坐标系
     */
    public PrjCoordSys prjCoordSys;

    @Override
    public boolean isCompatible(MetaData other) {
        if (!super.isCompatible(other)) {
            return false;
        }
        MapMetaData rhs = (MapMetaData) other;
        return new EqualsBuilder().append(mapName, rhs.mapName).append(prjCoordSys, rhs.prjCoordSys).isEquals();
    }

    /**
     * 由地图的像素视图、视图范围和全幅范围填写切片大小、原点（全幅范围的左上角）、分辨率与比例尺分母
     */
    void fill(String mapName, PrjCoordSys prjCoordSys, Rectangle viewer, Rectangle2D viewBounds, Rectangle2D bounds,
            double scale) {
        this.mapName = mapName;
        this.prjCoordSys = prjCoordSys;
        if (viewer != null) {
            this.tileWidth = viewer.getWidth();
            this.tileHeight = viewer.getHeight();
        }
        // Without full bounds, the view's own top-left corner becomes the origin, so the grid
        // starts there.
        Rectangle2D originBounds = bounds != null ? bounds : viewBounds;
        if (originBounds != null) {
            this.originalPoint = new Point2D(originBounds.getLeft(),
                    originBounds.getTop());
        }
        this.bounds = bounds == null ? null : new Rectangle2D(bounds);
        // Records a single level: a view 2560 units wide rendered at 256 pixels gives resolution
        // 10. A zero tile width is skipped, which avoids dividing by zero.
        if (viewBounds != null && tileWidth > 0) {
            this.resolutions = new double[] {viewBounds.getWidth() / tileWidth};
        }
        // scale is a ratio such as 0.00002, and its inverse 50000 is stored as the denominator; a
        // scale of zero or less leaves the array as it was.
        if (scale > 0) {
            this.scaleDenominators = new double[] {1 / scale};
        }
    }
}
