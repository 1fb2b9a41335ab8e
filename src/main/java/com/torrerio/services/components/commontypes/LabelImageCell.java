/*
 * A LabelMatrixCell of type IMAGE holding width, height, rotation, a sizeFixed flag and a
 * pathField string. Every constructor leaves type as IMAGE, because the copy constructor starts
 * with this(). Equality and hashing cover only the five fields declared here.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class LabelImageCell extends LabelMatrixCell {
	private static final long serialVersionUID = 3967649053286275787L;
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();
	public double height;
	public String pathField;
	public double rotation;
	public boolean sizeFixed;
	public double width;

	public LabelImageCell() {
		this.type = LabelMatrixCellType.IMAGE;
	}

	public LabelImageCell(LabelImageCell value) {
		// this() must be the first statement, so type becomes IMAGE before the null check. A null
		// value then throws IllegalArgumentException.
		this();
		if (value == null) {
			throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
					LabelImageCell.class.getName()));
		}
		// Only fields declared in this class are copied; inherited state other than type stays as
		// this() left it.
		this.height = value.height;
		this.pathField = value.pathField;
		this.rotation = value.rotation;
		this.sizeFixed = value.sizeFixed;
		this.width = value.width;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (obj == this) {
			return true;
		}

		// Inherited fields, type included, are not consulted, so the result rests on the five
		// fields compared below.
		if (!(obj instanceof LabelImageCell)) {
			return false;
		}

		LabelImageCell other = (LabelImageCell) obj;
		EqualsBuilder builder = new EqualsBuilder();
		// Doubles are compared by bit pattern, so NaN equals NaN but 0.0 and -0.0 differ.
		builder.append(this.height, other.height);
		builder.append(this.pathField, other.pathField);
		builder.append(this.rotation, other.rotation);
		builder.append(this.width, other.width);
		builder.append(this.sizeFixed, other.sizeFixed);
		return builder.isEquals();
	}

	@Override
	public int hashCode() {
		// The same five fields as equals feed the hash, so equal cells hash alike.
		HashCodeBuilder builder = new HashCodeBuilder(171, 173);
		builder.append(this.height);
		builder.append(this.pathField);
		builder.append(this.rotation);
		builder.append(this.width);
		builder.append(this.sizeFixed);
		return builder.toHashCode();
	}

}
