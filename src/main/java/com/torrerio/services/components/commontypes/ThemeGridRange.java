/*
 * Describes a grid range theme whose type is GRIDRANGE. It holds an array of range items plus the
 * range mode and parameter, the reverseColor flag, the gradient type and a flag for special
 * values. The copy constructor, used by copy(), builds a new item object for each non-null entry
 * and assigns the enum and primitive fields. equals and hashCode both start from the Theme result
 * and then add this class's fields, comparing and hashing items element by element.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ThemeGridRange extends Theme {
	private static final long serialVersionUID = 8303757915121379586L;

	/**
	 * Starts true on a new theme; the copy constructor carries the source's value over.
	 */
	public boolean specialValueTransparent = true;
	public ThemeGridRangeItem[] items;
	public RangeMode rangeMode;
	public double rangeParameter;
	public boolean reverseColor;
	public ColorGradientType colorGradientType;

	public ThemeGridRange() {
		type = ThemeType.GRIDRANGE;
	}

	public ThemeGridRange(ThemeGridRange themeGridRange) {
		super(themeGridRange);

		// A null items array stays null and null entries stay null, so the copy keeps the same
		// array shape as the source.
		if (themeGridRange.items != null) {
			items = new ThemeGridRangeItem[themeGridRange.items.length];
			for (int i = 0; i < items.length; i++) {
				if (themeGridRange.items[i] != null) {
					items[i] = new ThemeGridRangeItem(themeGridRange.items[i]);
				}
			}
		}
		rangeMode = themeGridRange.rangeMode;
		rangeParameter = themeGridRange.rangeParameter;
		reverseColor = themeGridRange.reverseColor;
		colorGradientType = themeGridRange.colorGradientType;
		specialValueTransparent = themeGridRange.specialValueTransparent;
	}

	@Override
	public Theme copy() {
		return new ThemeGridRange(this);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ThemeGridRange)) {
			return false;
		}
		ThemeGridRange comp = (ThemeGridRange) obj;
		return new EqualsBuilder().appendSuper(super.equals(obj))
				.append(items, comp.items).append(rangeMode, comp.rangeMode)
				.append(rangeParameter, comp.rangeParameter)
				.append(reverseColor, comp.reverseColor)
				.append(colorGradientType, comp.colorGradientType)
				.append(specialValueTransparent, comp.specialValueTransparent)
				.isEquals();
	}

	@Override
	public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(221, 223).appendSuper(super.hashCode()).append(items)
                .append(rangeParameter).append(reverseColor)
                .append(specialValueTransparent);
        // Enums are hashed by name() because an enum's own hashCode is identity-based and can
        // differ between JVM runs. A null enum adds nothing, which still agrees with equals, since
        // equal themes have the same nulls.
        if (rangeMode != null) {
            builder.append(rangeMode.name());
        }
        if (colorGradientType != null) {
            builder.append(colorGradientType.name());
        }
        return builder.toHashCode();
    }
}
