/*
 * A map geometry whose coordinates are a flat points array. It admits only CoordinateType.Map as
 * its coordinate type, and its equality and hash both cover points, parts, type, cutEdges and
 * coordinate type.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.ArrayUtils;

/**
 * <p>
 * 地图图元的几何对象类型。
 * </p>
 */
public class MapGeometry extends VectorGeometry{

    private static final long      serialVersionUID = 8827045927894136005L;
    /**
     * 地图图元的点创建的数组
     */
    public double[]                points ;

    @Override
    public boolean equals(Object obj) {

        if (null == obj) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof MapGeometry)) {
            return false;
        }

        MapGeometry another = (MapGeometry) obj;

        // Arrays are compared element by element, and the coordinate type comes from the getter.
        return new EqualsBuilder()
        .append(this.points, another.points)
        .append(this.parts, another.parts)
        .append(this.type, another.type)
        .append(this.getCoordinateType(), another.getCoordinateType())
        .append(this.cutEdges, another.cutEdges)
        .isEquals();
    }

    @Override
    public CoordinateType getCoordinateType(){
        return super. getCoordinateType();
    }

        @Override
        public int hashCode() {
            // The coordinate type is hashed through String.valueOf, so a null type hashes as the
            // string "null" instead of failing.
            return new HashCodeBuilder(193, 195).append(this.points)
                    .append(this.parts).append(this.type)
                    .append(this.cutEdges)
                    .append(String.valueOf(this.getCoordinateType()))
                    .toHashCode();
        }

    @Override
    public int pointsLength() {
        // ArrayUtils.getLength returns 0 for a null array, so a geometry with no points reports
        // length 0.
        return ArrayUtils.getLength(points);
    }

    @Override
    public void setCoordinateType(CoordinateType coordinateType) {
        // Any value other than CoordinateType.Map, including null, throws IllegalArgumentException
        // with no message before the parent setter runs.
        if(!CoordinateType.Map.equals(coordinateType)){
            throw new IllegalArgumentException();
        }
        super.setCoordinateType(coordinateType);
    }
}
