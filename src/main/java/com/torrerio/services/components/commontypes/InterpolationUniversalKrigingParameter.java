/*
 * Adds an Exponent to the kriging parameters. equals first requires an
 * InterpolationUniversalKrigingParameter, then checks the kriging and shared fields through
 * super.equals, then the exponent. hashCode wraps the kriging hash with the exponent.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class InterpolationUniversalKrigingParameter extends InterpolationKrigingParameter {

	private static final long serialVersionUID = -5923562348575065923L;
	
	public Exponent exponent;

	public InterpolationUniversalKrigingParameter() {
	}

	public InterpolationUniversalKrigingParameter(InterpolationUniversalKrigingParameter value) {

		super(value);
		// exponent is assigned by reference.
		this.exponent = value.exponent;
	}

	private boolean equalsTo(InterpolationUniversalKrigingParameter value) {
		// EqualsBuilder treats two null exponents as equal and null against non-null as unequal;
		// otherwise it uses the exponent's own equals.
		return super.equals(value)
				&& new EqualsBuilder().append(this.exponent, value.exponent).isEquals();
	}

	@Override
	public boolean equals(Object value) {
		return value instanceof InterpolationUniversalKrigingParameter
				&& this.equalsTo((InterpolationUniversalKrigingParameter) value);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(super.hashCode()).append(this.exponent).toHashCode();
	}
}
