/*
 * A Point2D that also carries a z coordinate: the constructors hand x and y to Point2D and set z
 * here, and equals and hashCode extend the inherited results with z.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 三维点。
 */
public class Point3D extends Point2D {
    private static final long serialVersionUID = 1L;

    /**
     * Z坐标
     */
    public double z;

    public Point3D() {
        super();
    }

    public Point3D(double x, double y, double z) {
        super(x, y);
        this.z = z;
    }

    /**
     * 拷贝构造函数
     */
    public Point3D(Point3D point3D) {
        super(point3D);
        this.z = point3D.z;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Point3D)) {
            return false;
        }
        // A Point2D argument fails the instanceof check, so it is never equal here even with the
        // same x and y. z is compared by bit pattern, so NaN equals NaN.
        return super.equals(obj) && new EqualsBuilder().append(this.z, ((Point3D) obj).z).isEquals();
    }

    @Override
    public int hashCode() {
        // Starts from the Point2D hash and mixes in z, so points that are equal under equals share
        // a hash.
        return new HashCodeBuilder(61, 67).appendSuper(super.hashCode()).append(this.z).toHashCode();
    }
}
