/*
 * Holds one grid unique-value entry: the double value it matches, its color, its caption and its
 * visibility. The copy constructor rejects null with an IllegalArgumentException and assigns all
 * four fields, so caption and color are shared with the source. equals and hashCode use the same
 * four fields, which keeps equal items at equal hashes.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ThemeGridUniqueItem implements Serializable {
	private static final long serialVersionUID = -4673293137496573137L;

	private static final ResourceManager resource = ResourceManager
			.getCommontypesResource();

	public String caption;
	public Color color;
	public double unique;
	public boolean visible;

	public ThemeGridUniqueItem() {
	}

	public ThemeGridUniqueItem(ThemeGridUniqueItem themeGridUniqueItem) {
		if (themeGridUniqueItem == null) {
			// The message text is looked up in ResourceManager under constructor.argument.null,
			// with this class's name filled in.
			throw new IllegalArgumentException(
					resource.getMessage("constructor.argument.null",
							ThemeGridUniqueItem.class.getName()));
		}
		caption = themeGridUniqueItem.caption;
		color = themeGridUniqueItem.color;
		unique = themeGridUniqueItem.unique;
		visible = themeGridUniqueItem.visible;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ThemeGridUniqueItem)) {
			return false;
		}
		ThemeGridUniqueItem comp = (ThemeGridUniqueItem) obj;
		// EqualsBuilder compares the double unique by its bit pattern, so NaN matches NaN but 0.0
		// does not match -0.0.
		return new EqualsBuilder().append(caption, comp.caption)
				.append(color, comp.color)
				.append(unique, comp.unique)
				.append(visible, comp.visible).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(129, 131).append(caption).append(color)
				.append(unique).append(visible).toHashCode();
	}

}
