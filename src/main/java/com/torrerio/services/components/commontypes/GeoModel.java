/*
 * Holds a three-dimensional model with a 3D bounding box and a name. Equality requires the exact
 * same runtime class and also depends on the Geometry3D base comparison.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class GeoModel extends Geometry3D {

	private static final long serialVersionUID = 4636043627290270115L;
	/**
	 * 模型三维外包盒
	 */
	public BoundingBox3D boundingBox;
	/**
	 * 模型名称
	 */
	public String name;

	@Override
	public Rectangle2D getBounds() {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null){
			return false;
		}
		if (obj == this){
			return true;
		}
		// Comparing classes exactly means an instance of a subclass never equals a plain GeoModel.
		if (obj.getClass() != getClass()){
			return false;
		}
		GeoModel rhs = (GeoModel) obj;
		// The result is true only if the base equality and both fields agree; two null names count
		// as equal.
		return new EqualsBuilder()
			.appendSuper(super.equals(obj))
			.append(boundingBox, rhs.boundingBox)
			.append(name, rhs.name)
			.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(1025, 1027)
			.append(super.hashCode())
			.append(boundingBox)
			.append(name)
			.hashCode();
	}

}
