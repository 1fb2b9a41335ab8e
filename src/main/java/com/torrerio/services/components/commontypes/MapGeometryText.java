/*
 * A map geometry that also carries text. Each entry in texts has a matching rotation in radians,
 * and one TextStyle is shared by all entries. equals and hashCode extend the parent's field set
 * with texts, textStyle and rotations, using the same hash seeds as MapGeometry.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.ArrayUtils;

/**
 * <p>
 * 地图文字图元对象的描述
 * </p>
 */
public class MapGeometryText extends MapGeometry {

    private static final long serialVersionUID = -3921477845329817007L;

    /**
     * 地图文本图元集合
     */
    public String[] texts;

    /**
     * 地图文本样式，用于显示文本图元的样式
     */
    public TextStyle textStyle;

    /**
     * 地图文本的旋转角度。<br>
     * 值为0。表示文本的基线是水平的；<br>
     * 值为 <em>-Pi/2</em>，表示文本向右旋转90度；<br>
     * 值为 <em>+Pi/2</em>，表示文本向左旋转90度；<br>
     * 注意：旋转以图元锚点为中心。
     */
    public double[]       rotations;

    @Override
    public boolean equals(Object obj) {

        if (null == obj) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof MapGeometryText)) {
            return false;
        }

        MapGeometryText another = (MapGeometryText) obj;

        // Also checks the exact subclass, so a MapGeometryText never equals a plain MapGeometry
        // through this method.
        return new EqualsBuilder()
                .append(this.points, another.points)
                .append(this.parts, another.parts)
                .append(this.type, another.type)
                .append(this.texts, another.texts)
                .append(this.textStyle, another.textStyle)
                .append(this.getCoordinateType(), another.getCoordinateType())
                .append(this.cutEdges, another.cutEdges)
                .append(this.rotations, another.rotations)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same hash seeds as MapGeometry, with the text fields appended after the parent
        // fields.
        return new HashCodeBuilder(193, 195).append(this.points)
                .append(this.parts).append(this.type)
                .append(this.cutEdges).append(this.texts).append(this.textStyle)
                .append(String.valueOf(this.getCoordinateType()))
                .append(this.rotations)
                .toHashCode();
    }

    @Override
    public int pointsLength() {
        // A null points array gives 0.
        return ArrayUtils.getLength(points);
    }
}
