/*
 * Adds smooth and tension values to the shared interpolation fields. Copying, equality and hashing
 * each take the parent's fields first and then these two doubles.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class InterpolationRBFParameter extends InterpolationParameter {
	private static final long serialVersionUID = 1L;

	public double smooth;

	public double tension;

	public InterpolationRBFParameter() {

	}

	public InterpolationRBFParameter(InterpolationRBFParameter value) {

		// super(value) throws for a null value before smooth and tension are read.
		super(value);
		this.smooth = value.smooth;
		this.tension = value.tension;
	}

	private boolean equalTo(Object obj) {
		if (!(obj instanceof InterpolationRBFParameter)) {
			return false;
		}
		InterpolationRBFParameter compareObj = (InterpolationRBFParameter) obj;
		EqualsBuilder equals = new EqualsBuilder();
		equals.append(this.smooth, compareObj.smooth);
		equals.append(this.tension, compareObj.tension);
		return equals.isEquals();
	}

	private boolean preEqual(Object obj) {
		// Always delegates to the parent equals, because the superclass is InterpolationParameter
		// and not Object.
		if (InterpolationRBFParameter.class.getSuperclass().equals(Object.class)) {
			return true;
		}
		return super.equals(obj);
	}

	@Override
	public boolean equals(Object obj) {

		if (obj == this) {
			return true;
		}
		// An object of another subclass can pass the shared-field check here but then fails the
		// instanceof test in equalTo.
		return preEqual(obj) && equalTo(obj);
	}

	@Override
	public int hashCode() {
		// The parent hash is included first, so any shared field that changes the equals result
		// also changes the hash.
		HashCodeBuilder hashBulider = new HashCodeBuilder(1243, 1245);
		hashBulider.append(super.hashCode());
		hashBulider.append(this.smooth);
		hashBulider.append(this.tension);
		return hashBulider.toHashCode();
	}
}
