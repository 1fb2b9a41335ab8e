/*
 * Holds a rounded rectangle as a center point, height, width, two corner radii and a rotation,
 * tagged with the ROUNDRECTANGLE geometry type. The copy constructor builds on the superclass copy
 * and then duplicates the center, so the copy and the source do not share it. Equality has two
 * stages: the superclass comparison, then a comparison of this class's six fields. hashCode folds
 * the superclass hash in with the same six fields.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * Round rectangle geometry.
 * </p>
 */
public class GeoRoundRectangle extends Geometry {
    private static final long serialVersionUID = 1L;

    /**
     * May be null: the copy constructor leaves a null center null, and EqualsBuilder treats two
     * null centers as equal.
     */
    public Point2D center;

    public double height;
    public double width;
    public double radiusX;
    public double radiusY;
    public double rotation;

    /**
     * <p>
     * Creates an empty round rectangle of type GeometryType.ROUNDRECTANGLE.
     * </p>
     */
    public GeoRoundRectangle() {
        type = GeometryType.ROUNDRECTANGLE;
    }

    /**
     * Sets id and type directly, and keeps the given center reference as it is rather than copying
     * it.
     */
    public GeoRoundRectangle(int id, Point2D center, double height, double width, double radiusX, double radiusY, double rotation) {

        this.id = id;
        this.type = GeometryType.ROUNDRECTANGLE;
        this.center = center;
        this.height = height;
        this.width = width;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.rotation = rotation;

    }

    public GeoRoundRectangle(GeoRoundRectangle other) {
        super(other);

        if (other.center != null) {
            this.center = new Point2D(other.center);
        }
        this.height = other.height;
        this.width = other.width;
        this.radiusX = other.radiusX;
        this.radiusY = other.radiusY;
        this.rotation = other.rotation;

    }

    /**
     * Second stage of equals. EqualsBuilder compares doubles by their bit patterns, so NaN matches
     * NaN but 0.0 does not match -0.0.
     */
    private boolean equalTo(final Object other) {
        if (!(other instanceof GeoRoundRectangle)) {
            return false;
        }
        final GeoRoundRectangle rhs = (GeoRoundRectangle) other;
        final EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.center, rhs.center);
        builder.append(this.height, rhs.height);
        builder.append(this.width, rhs.width);
        builder.append(this.radiusX, rhs.radiusX);
        builder.append(this.radiusY, rhs.radiusY);
        builder.append(this.rotation, rhs.rotation);
        return builder.isEquals();
    }

    // Delegates to the superclass equality unless the superclass is Object.
    private boolean preEqual(Object object) {
        // The superclass here is Geometry, so this test is false and Geometry's equals decides the
        // first stage.
        if (GeoRoundRectangle.class.getSuperclass().equals(Object.class)) {
            return true;
        } else {
            return super.equals(object);
        }
    }

    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        return preEqual(other) && equalTo(other);
    }

    public Point2D getCenter() {
        return this.center;
    }

    public int hashCode() {
        // HashCodeBuilder requires both seeds to be odd. The superclass hash goes in first, and
        // the shape fields are mixed in after it.
        final HashCodeBuilder builder = new HashCodeBuilder(3212119, 3212121);
        builder.append(super.hashCode());

        builder.append(this.center);
        builder.append(this.height);
        builder.append(this.width);
        builder.append(this.radiusX);
        builder.append(this.radiusY);
        builder.append(this.rotation);

        return builder.toHashCode();
    }
}
