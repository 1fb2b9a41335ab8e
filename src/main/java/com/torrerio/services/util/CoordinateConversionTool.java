/*
 * Converts a rectangle between two PrjCoordSys. Each system is mapped to an EPSG code through
 * PrjCoordSysConversionTool, both codes are decoded with GeoTools, and the corner envelope is
 * transformed. Every case where no conversion can be made returns a new copy of the input.
 */
package com.torrerio.services.util;

import com.torrerio.services.components.commontypes.PrjCoordSys;
import com.torrerio.services.components.commontypes.Rectangle2D;

import org.geotools.geometry.GeneralEnvelope;
import org.geotools.referencing.CRS;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * 坐标转换：把范围从一个投影坐标系转到另一个投影坐标系。坐标系由 {@link PrjCoordSysConversionTool} 转为 EPSG
 * 代码后交给 GeoTools 转换，坐标按先 X（经度、东向）后 Y 的顺序。
 */
public final class CoordinateConversionTool {

    private CoordinateConversionTool() {
    }

    /**
     * 转换范围。两个坐标系相同、任一坐标系为 null 或无法识别时，返回原范围的拷贝。
     * 
     * @param bounds 要转换的范围
     * @param source 范围所在的坐标系
     * @param target 目标坐标系
     * @return 目标坐标系下的范围；bounds 为 null 时返回 null
     */
    public static Rectangle2D convert(Rectangle2D bounds, PrjCoordSys source, PrjCoordSys target) {
        if (bounds == null) {
            return null;
        }
        // Equal systems, or a missing one, need no transform. A new Rectangle2D is still returned,
        // so the caller never gets the input object back.
        if (source == null || target == null || source.equals(target)) {
            return new Rectangle2D(bounds);
        }
        int sourceCode = PrjCoordSysConversionTool.getEpsgCode(source);
        int targetCode = PrjCoordSysConversionTool.getEpsgCode(target);
        // Codes of zero or below count as unrecognised. Two different PrjCoordSys objects that
        // both resolve to, say, 4326 also skip the transform.
        if (sourceCode <= 0 || targetCode <= 0 || sourceCode == targetCode) {
            return new Rectangle2D(bounds);
        }
        try {
            // The true flag forces longitude-first axis order, which matches the X-then-Y order of
            // the corner arrays below.
            CoordinateReferenceSystem sourceCRS = CRS.decode("EPSG:" + sourceCode, true);
            CoordinateReferenceSystem targetCRS = CRS.decode("EPSG:" + targetCode, true);
            GeneralEnvelope envelope = new GeneralEnvelope(new double[] {bounds.getLeft(), bounds.getBottom()},
                    new double[] {bounds.getRight(), bounds.getTop()});
            envelope.setCoordinateReferenceSystem(sourceCRS);
            // GeoTools gives back the bounding box of the transformed envelope. Its axis 0 and
            // axis 1 minimum and maximum become the new rectangle.
            GeneralEnvelope result = CRS.transform(envelope, targetCRS);
            return new Rectangle2D(result.getMinimum(0), result.getMinimum(1), result.getMaximum(0),
                    result.getMaximum(1));
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot convert bounds from EPSG:" + sourceCode + " to EPSG:"
                    + targetCode + ": " + e.getMessage(), e);
        }
    }
}
