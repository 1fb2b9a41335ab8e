/*
 * A Point2D that also carries a measure value. Constructors pass x and y to Point2D, and equality
 * and hashing add measure to the inherited checks.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 带度量值（M 值）的点，用于路由。
 */
public class PointWithMeasure extends Point2D {
    private static final long serialVersionUID = 1L;

    /**
     * 度量值
     */
    public double measure;

    public PointWithMeasure() {
        super();
    }

    public PointWithMeasure(double x, double y, double measure) {
        super(x, y);
        this.measure = measure;
    }

    /**
     * 拷贝构造函数
     */
    public PointWithMeasure(PointWithMeasure point) {
        super(point);
        this.measure = point.measure;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PointWithMeasure)) {
            return false;
        }
        // The instanceof check rejects a Point3D even at the same x and y. EqualsBuilder compares
        // measure by its bit pattern, so a NaN measure equals another NaN and 0.0 differs from
        // -0.0.
        return super.equals(obj) && new EqualsBuilder().append(this.measure, ((PointWithMeasure) obj).measure).isEquals();
    }

    @Override
    public int hashCode() {
        // Mixes measure into the Point2D hash, the same fields equals checks, so equal points hash
        // alike.
        return new HashCodeBuilder(71, 73).appendSuper(super.hashCode()).append(this.measure).toHashCode();
    }
}
