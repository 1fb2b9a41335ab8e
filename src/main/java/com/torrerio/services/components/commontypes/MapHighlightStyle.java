/*
 * Groups the highlight styles for points, lines and regions behind plain getters and setters. Any
 * of the three may be null. Two instances are equal when all three styles are equal, and the hash
 * combines the same three fields in the same order.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * 地图高亮状态下的样式，包含点样式、线样式和面样式。
 * </p>
 */
public class MapHighlightStyle implements Serializable {

    private static final long serialVersionUID = -1002697084233584784L;

    /**
     * 点参数
     */
    private Style                  pointStyle;

    /**
     * 线参数
     */
    private Style                  lineStyle;

    /**
     * 区域参数
     */
    private Style                  regionStyle;


    @Override
    public boolean equals(Object obj) {

        if (null == obj) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof MapHighlightStyle)) {
            return false;
        }

        MapHighlightStyle another = (MapHighlightStyle) obj;

        // Reads the other object's styles through its getters and this object's styles through its
        // fields, so both sides use the same three values.
        return new EqualsBuilder().append(this.pointStyle, another.getPointStyle())
                .append(this.lineStyle, another.getLineStyle())
                .append(this.regionStyle, another.getRegionStyle()).isEquals();
    }

    public Style getLineStyle() {
        return this.lineStyle;
    }

    public Style getPointStyle() {
        return this.pointStyle;
    }

    public Style getRegionStyle() {
        return this.regionStyle;
    }

    @Override
    public int hashCode() {
        // Appends the fields in the same order equals compares them, so equal objects get equal
        // hashes.
        return new HashCodeBuilder(521, 523).append(this.pointStyle).append(this.lineStyle)
                .append(this.regionStyle).toHashCode();
    }

    public void setLineStyle(Style lineStyle) {
        this.lineStyle = lineStyle;
    }

    public void setPointStyle(Style pointStyle) {
        this.pointStyle = pointStyle;
    }

    public void setRegionStyle(Style regionStyle) {
        this.regionStyle = regionStyle;
    }

}
