/*
 * Pairs a lower and an upper 3D corner into a box; equality and hashing compare both corners using
 * Point3D's own equals and hashCode.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class BoundingBox3D implements Serializable{

    public Point3D lower;

    public Point3D upper;

    public BoundingBox3D() {
        super();
    }

    public BoundingBox3D(Point3D lower, Point3D upper) {
        super();
        // The corners are stored by reference, so later changes to the passed points show through
        // in this box.
        this.lower = lower;
        this.upper = upper;
    }

    @Override
    public boolean equals(Object obj) {
        if ( ! (obj instanceof BoundingBox3D)) {
            return false;
        }
        BoundingBox3D other = (BoundingBox3D)obj;
        return new EqualsBuilder().append(lower, other.lower).append(upper, other.upper).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(1111,1113).append(lower).append(upper).hashCode();
    }

    @Override
    public String toString() {
        // Both corners must be non-null here, because toString is called on each one directly.
        return String.format("lower=%s,upper=%s", lower.toString(), upper.toString());
    }
}
