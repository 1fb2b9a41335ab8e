/*
 * An integer x-y point for pixel positions, with a copy constructor and value equality on both
 * coordinates.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 整数坐标点，用于像素（屏幕）坐标。
 */
public class Point implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * X坐标
     */
    public int x;

    /**
     * Y坐标
     */
    public int y;

    public Point() {
        super();
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * 拷贝构造函数
     */
    public Point(Point point) {
        // A null point is rejected with IllegalArgumentException rather than a
        // NullPointerException on reading x.
        if (point == null) {
            throw new IllegalArgumentException();
        }
        this.x = point.x;
        this.y = point.y;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof lets a Point subclass with the same x and y count as equal to a plain Point,
        // unlike the exact class check the other types here use.
        if (!(obj instanceof Point)) {
            return false;
        }
        Point rhs = (Point) obj;
        return new EqualsBuilder().append(this.x, rhs.x).append(this.y, rhs.y).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(53, 59).append(this.x).append(this.y).toHashCode();
    }
}
