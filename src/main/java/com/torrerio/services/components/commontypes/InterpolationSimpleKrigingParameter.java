/*
 * Adds a mean value to the kriging parameters. equals requires the other object to be an
 * InterpolationSimpleKrigingParameter, then runs the kriging and shared-field comparison through
 * super.equals before checking mean. hashCode wraps the kriging hash in the same way.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class InterpolationSimpleKrigingParameter extends InterpolationKrigingParameter {

	private static final long serialVersionUID = -5923562348575065923L;
	
	public double mean;

	public InterpolationSimpleKrigingParameter() {
	}

	public InterpolationSimpleKrigingParameter(InterpolationSimpleKrigingParameter value) {

		super(value);
		this.mean = value.mean;
	}

	private boolean equalsTo(InterpolationSimpleKrigingParameter value) {
		// super.equals compares the kriging and shared fields. The mean is then compared by bit
		// pattern, as EqualsBuilder does for doubles.
		return super.equals(value)
				&& new EqualsBuilder().append(this.mean, value.mean).isEquals();
	}

	@Override
	public boolean equals(Object value) {
		return value instanceof InterpolationSimpleKrigingParameter
				&& this.equalsTo((InterpolationSimpleKrigingParameter) value);
	}

	@Override
	public int hashCode() {
		// Uses HashCodeBuilder's default seeds rather than a fixed pair like the parent classes.
		return new HashCodeBuilder().append(super.hashCode()).append(this.mean).toHashCode();
	}
}
