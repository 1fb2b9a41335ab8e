/*
 * Builds UTFGrid tileset metadata from a UTFGridParameter by passing its map name, coordinate
 * system, tile size, view bounds, full bounds and scale to MapMetaData.fill.
 */
package com.torrerio.services.tilesource;

import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.Rectangle;
import com.torrerio.services.components.commontypes.UTFGridParameter;

/**
 * UTFGrid 切片集的元信息。
 */
public class UTFGridMetaData extends MapMetaData {
    private static final long serialVersionUID = 1L;

    /**
     * 由 UTFGrid 参数构造元信息：切片大小为参数的宽高，原点取参数给出的原点，未给出时取全幅范围的左上角。
     */
    public static UTFGridMetaData from(UTFGridParameter parameter) {
        UTFGridMetaData metaData = new UTFGridMetaData();
        // A null parameter yields metadata with nothing filled in, not an exception.
        if (parameter != null) {
            metaData.fill(parameter.getMapName(), parameter.getPrjCoordSys(),
                    new Rectangle(0, 0, parameter.getWidth(), parameter.getHeight()), parameter.getViewBounds(),
                    parameter.getBounds(), parameter.getScale());
            // This runs after fill, so a given origin replaces whatever fill left in
            // originalPoint. A 256 by 256 grid gives the tile size Rectangle(0, 0, 256, 256).
            if (parameter.getOrigin() != null) {
                metaData.originalPoint = new Point2D(parameter.getOrigin());
            }
        }
        return metaData;
    }
}
