/*
 * Extends the shared interpolation fields with angle, nugget, range, sill and a variogram mode,
 * and is itself the base of the simple and universal variants. The copy constructor hands shared
 * fields to the parent copy constructor and then copies these five. Equality first runs the
 * parent's full field comparison, then compares these five. The hash mixes the parent hash with
 * the same five values.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class InterpolationKrigingParameter extends InterpolationParameter {
	private static final long serialVersionUID = 1L;

	public double angle;

	public double nugget;

	public double range;

	public double sill;

	public VariogramMode variogramMode;

	public InterpolationKrigingParameter() {

	}

	public InterpolationKrigingParameter(InterpolationKrigingParameter value) {

		super(value);
		this.angle = value.angle;
		this.nugget = value.nugget;
		this.range = value.range;
		this.sill = value.sill;
		// variogramMode is assigned by reference, not duplicated.
		this.variogramMode = value.variogramMode;
	}

	private boolean equalTo(Object obj) {
		if (!(obj instanceof InterpolationKrigingParameter)) {
			return false;
		}
		InterpolationKrigingParameter compareObj = (InterpolationKrigingParameter) obj;
		EqualsBuilder equals = new EqualsBuilder();
		// EqualsBuilder compares doubles by their bit patterns, so NaN matches NaN while 0.0 and
		// -0.0 do not.
		equals.append(this.angle, compareObj.angle);
		equals.append(this.nugget, compareObj.nugget);
		equals.append(this.range, compareObj.range);
		equals.append(this.sill, compareObj.sill);
		equals.append(this.variogramMode, compareObj.variogramMode);
		return equals.isEquals();
	}

	private boolean preEqual(Object obj) {
		// The superclass is InterpolationParameter, so the shared fields are always checked
		// through super.equals before equalTo runs.
		if (InterpolationKrigingParameter.class.getSuperclass().equals(Object.class)) {
			return true;
		}
		return super.equals(obj);
	}

	@Override
	public boolean equals(Object obj) {

		if (obj == this) {
			return true;
		}
		return preEqual(obj) && equalTo(obj);
	}

	@Override
	public int hashCode() {
		// Folding in super.hashCode keeps the hash in step with equals, which also depends on the
		// shared fields.
		HashCodeBuilder hashBulider = new HashCodeBuilder(1245, 1247);
		hashBulider.append(super.hashCode());
		hashBulider.append(this.angle);
		hashBulider.append(this.nugget);
		hashBulider.append(this.range);
		hashBulider.append(this.sill);
		hashBulider.append(this.variogramMode);
		return hashBulider.toHashCode();
	}
}
