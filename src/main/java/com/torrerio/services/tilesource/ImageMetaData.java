/*
 * Builds image tile-set metadata from map output parameters and adds output format and
 * transparency to the compatibility test. from() passes the geometric fields to MapMetaData.fill
 * and then copies the two image options. isCompatible runs the superclass checks before it
 * compares them.
 */
package com.torrerio.services.tilesource;

import com.torrerio.services.components.commontypes.ImageOutputOption;
import com.torrerio.services.components.commontypes.MapParameter;
import com.torrerio.services.components.commontypes.OutputFormat;

import org.apache.commons.lang.builder.EqualsBuilder;

/**
 * 地图图片切片集的元信息：在地图元信息之外给出图片格式与是否透明。
 */
public class ImageMetaData extends MapMetaData {
    private static final long serialVersionUID = 1L;

    /**
     * 图片格式
     */
    public OutputFormat format;

    /**
     * 背景是否透明
     */
    public boolean transparent;

    /**
     * 由出图参数构造元信息：切片大小为出图的像素大小，原点为地图全幅范围的左上角。
     */
    public static ImageMetaData from(MapParameter mapParameter, ImageOutputOption imageOutputOption) {
        ImageMetaData metaData = new ImageMetaData();
        // A null mapParameter leaves name, coordinate system, tile size, origin and levels at
        // their defaults, so only format and transparency get set.
        if (mapParameter != null) {
            metaData.fill(mapParameter.name, mapParameter.prjCoordSys, mapParameter.viewer, mapParameter.viewBounds,
                    mapParameter.bounds, mapParameter.scale);
        }
        if (imageOutputOption != null) {
            metaData.format = imageOutputOption.format;
            metaData.transparent = imageOutputOption.transparent;
        }
        return metaData;
    }

    @Override
    public boolean isCompatible(MetaData other) {
        if (!super.isCompatible(other)) {
            return false;
        }
        // The cast cannot fail here, because the base check already required other to be exactly
        // the same class.
        ImageMetaData rhs = (ImageMetaData) other;
        return new EqualsBuilder().append(format, rhs.format).append(transparent, rhs.transparent).isEquals();
    }
}
