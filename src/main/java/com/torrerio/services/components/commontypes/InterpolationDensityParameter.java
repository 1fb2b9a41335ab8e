/*
 * Density interpolation parameters add no fields to InterpolationParameter, so copying, equality
 * and hashing all defer to the superclass. equals also requires the other object to be an
 * InterpolationDensityParameter.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 设置密度插值分析的参数类。
 */
public class InterpolationDensityParameter extends InterpolationParameter {

    private static final long serialVersionUID = 1L;

    public InterpolationDensityParameter() {
        super();
    }

    public InterpolationDensityParameter(InterpolationDensityParameter interpolationDensityParameter) {
        super(interpolationDensityParameter);
    }

    private boolean equalTo(Object other) {
        if (!(other instanceof InterpolationDensityParameter)) {
            return false;
        }
        // With no fields of its own to compare, passing the type check is enough once super.equals
        // has agreed.
        return true;
    }

    private boolean preEqual(Object other) {
        return InterpolationDensityParameter.class.getSuperclass().equals(Object.class) ||
                super.equals(other);
    }

    public boolean equals(Object other) {
        return (other == this) || preEqual(other) && equalTo(other);
    }

    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(1247, 1249);
        // Wraps super.hashCode in a builder with its own odd seeds, so the hash still depends only
        // on the superclass fields.
        builder.append(super.hashCode());
        return builder.toHashCode();
    }

}
