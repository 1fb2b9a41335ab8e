/*
 * Serves as the abstract base for vector geometries. It keeps a coordinate type behind a getter
 * and setter, public cutEdges and parts int arrays, and a GeometryType, and each subclass must
 * supply pointsLength(). No equals or hashCode is declared in this class.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/** 
 * 矢量几何对象类。
 */
public abstract class VectorGeometry implements Serializable {
    private static final long serialVersionUID = 6971413505966117050L;
    /** 
     * 矢量几何对象的坐标类型。
     */
    private CoordinateType    coordinateType;
    /** 
     * 仅对面对象有效。面对象的裁剪边，单位为 Integer。
     */
    public int[]              cutEdges;
    /**
     * 矢量几何对象所拥有的实体数。单位为 Integer。
     */
    public int[]              parts;
    /** 
     * 矢量几何对象的类型。
     */
    public GeometryType       type;

    /**
     * Returns the value last passed to setCoordinateType, or null if it was never set.
     */
    public CoordinateType getCoordinateType() {
        return coordinateType;
    }

    /** 
     * 返回点坐标的个数
     */
    public abstract int pointsLength();

    /** 
     * 设置矢量几何对象的坐标类型。
     */
    public void setCoordinateType(CoordinateType coordinateType) {
        // Stored as given, with no check; null is accepted.
        this.coordinateType = coordinateType;
    }
}
