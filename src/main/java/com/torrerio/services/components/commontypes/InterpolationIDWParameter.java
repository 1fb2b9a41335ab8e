/*
 * Adds an integer power to the shared interpolation fields of InterpolationParameter. Copying,
 * equality and hashing each handle the parent's fields first and then power.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class InterpolationIDWParameter extends InterpolationParameter {
	private static final long serialVersionUID = 1L;

	public int power;

	public InterpolationIDWParameter() {

	}

	public InterpolationIDWParameter(InterpolationIDWParameter value) {

		// The parent copy constructor throws IllegalArgumentException for a null value, so power
		// is never read from null.
		super(value);
		this.power = value.power;
	}

	private boolean equalTo(Object obj) {
		if (!(obj instanceof InterpolationIDWParameter)) {
			return false;
		}
		InterpolationIDWParameter compareObj = (InterpolationIDWParameter) obj;
		EqualsBuilder equals = new EqualsBuilder();
		equals.append(this.power, compareObj.power);
		return equals.isEquals();
	}

	private boolean preEqual(Object obj) {
		// The superclass is InterpolationParameter, not Object, so this always falls through to
		// the parent equals and its full comparison of shared fields.
		if (InterpolationIDWParameter.class.getSuperclass().equals(Object.class)) {
			return true;
		}
		return super.equals(obj);
	}

	@Override
	public boolean equals(Object obj) {

		if (obj == this) {
			return true;
		}
		// Passing null or another subclass gives false: the parent check looks only at shared
		// fields, and equalTo then rejects anything that is not an InterpolationIDWParameter.
		return preEqual(obj) && equalTo(obj);
	}

	@Override
	public int hashCode() {
		// The parent hash is folded in first, so shared fields affect the result as they do in
		// equals.
		HashCodeBuilder hashBulider = new HashCodeBuilder(1247, 1249);
		hashBulider.append(super.hashCode());
		hashBulider.append(this.power);
		return hashBulider.toHashCode();
	}
}
