/*
 * Builds vector tile metadata from a VectorTileParameter by passing its name, coordinate system,
 * viewer rectangle as the tile size, view bounds, bounds and scale to MapMetaData.fill.
 */
package com.torrerio.services.tilesource;

import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.VectorTileParameter;

/**
 * 矢量瓦片切片集的元信息。
 */
public class VectorMetaData extends MapMetaData {
    private static final long serialVersionUID = 1L;

    /**
     * 由矢量瓦片参数构造元信息：切片大小为视图的像素大小，原点取参数给出的原点，未给出时取全幅范围的左上角。
     */
    public static VectorMetaData from(VectorTileParameter parameter) {
        VectorMetaData metaData = new VectorMetaData();
        if (parameter != null) {
            metaData.fill(parameter.name, parameter.prjCoordSys, parameter.viewer, parameter.viewBounds,
                    parameter.bounds, parameter.scale);
            // A null parameter leaves the metadata unfilled. A given originPoint is set after
            // fill, so it overrides fill's origin.
            if (parameter.originPoint != null) {
                metaData.originalPoint = new Point2D(parameter.originPoint);
            }
        }
        return metaData;
    }
}
