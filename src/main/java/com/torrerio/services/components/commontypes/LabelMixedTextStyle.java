/*
 * Holds a default TextStyle, an array of TextStyles, an int array of split indexes, and a
 * separator string with an enabled flag. The copy constructor gives the new object its own arrays
 * and new TextStyle instances. equals and hashCode treat the arrays by content, so two separately
 * built objects with the same values are equal and share a hash.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class LabelMixedTextStyle implements Serializable {
	private static final long serialVersionUID = 2473160509605300695L;
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();
	public TextStyle defaultStyle;
	public String separator;
	public boolean separatorEnabled;
	public int[] splitIndexes;
	public TextStyle[] styles;

	public LabelMixedTextStyle() {
		super();
	}

	public LabelMixedTextStyle(LabelMixedTextStyle value) {
		// A null source throws IllegalArgumentException before any field is read.
		if (value == null) {
			throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
					LabelMixedTextStyle.class.getName()));
		}

		if (value.defaultStyle != null) {
			// new TextStyle gives this object its own instance rather than the source's, and a
			// null default style stays null.
			this.defaultStyle = new TextStyle(value.defaultStyle);
		}

		this.separator = value.separator;
		this.separatorEnabled = value.separatorEnabled;
		if (value.splitIndexes != null) {
			// Copies each index into a new array. For example, [3, 7] becomes a separate [3, 7],
			// so changing one array leaves the other alone.
			this.splitIndexes = new int[value.splitIndexes.length];
			for (int i = 0; i < this.splitIndexes.length; i++) {
				this.splitIndexes[i] = value.splitIndexes[i];
			}
		}

		if (value.styles != null) {
			this.styles = new TextStyle[value.styles.length];
			// Null entries stay null at the same positions; each other entry becomes a new
			// TextStyle built from the source entry.
			for (int i = 0; i < this.styles.length; i++) {
				if (value.styles[i] != null) {
					this.styles[i] = new TextStyle(value.styles[i]);
				}
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (obj == this) {
			return true;
		}

		if (!(obj instanceof LabelMixedTextStyle)) {
			return false;
		}

		LabelMixedTextStyle other = (LabelMixedTextStyle) obj;
		EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.defaultStyle, other.defaultStyle);
		builder.append(this.separator, other.separator);
		// EqualsBuilder walks both arrays: lengths must match and each pair must be equal, and two
		// null arrays count as equal.
		builder.append(this.splitIndexes, other.splitIndexes);
		builder.append(this.styles, other.styles);
		builder.append(this.separatorEnabled, other.separatorEnabled);
		return builder.isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(35, 37);
		builder.append(this.defaultStyle);
		builder.append(this.separator);
		// The arrays are hashed by content, in line with the element-wise comparison in equals.
		builder.append(this.splitIndexes);
		builder.append(this.styles);
		builder.append(this.separatorEnabled);
		return builder.toHashCode();
	}

}
