/*
 * Describes a grid unique-value theme whose type is GRIDUNIQUE: a default color, an array of items
 * and a flag for special values. The copy constructor, used by copy(), builds a new
 * ThemeGridUniqueItem for each non-null entry but shares the defaultcolor object with the source.
 * equals and hashCode combine the Theme result with items, defaultcolor and the flag, comparing
 * arrays element by element.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ThemeGridUnique extends Theme {
    private static final long serialVersionUID = 4666314987503437125L;

    public boolean specialValueTransparent = true;
    public Color defaultcolor;
    public ThemeGridUniqueItem[] items;

    public ThemeGridUnique() {
        type = ThemeType.GRIDUNIQUE;
    }

    public ThemeGridUnique(ThemeGridUnique theme) {
        super(theme);
        // This is a plain assignment, so the copy and the source refer to the same Color object,
        // and a change made through one shows in the other.
        defaultcolor = theme.defaultcolor;
        if (theme.items != null) {
            items = new ThemeGridUniqueItem[theme.items.length];
            for (int i = 0; i < items.length; i++) {
                if (theme.items[i] != null) {
                    items[i] = new ThemeGridUniqueItem(
                        theme.items[i]);
                }
            }

        }
        specialValueTransparent = theme.specialValueTransparent;
    }

    @Override
    public Theme copy() {
        return new ThemeGridUnique(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThemeGridUnique)) {
            return false;
        }
        ThemeGridUnique comp = (ThemeGridUnique) obj;
        return new EqualsBuilder().appendSuper(super.equals(obj))
            .append(items, comp.items)
            .append(defaultcolor, comp.defaultcolor)
            .append(specialValueTransparent, comp.specialValueTransparent)
            .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(221, 223).appendSuper(super.hashCode())
            .append(items)
            .append(defaultcolor)
            .append(specialValueTransparent)
            .toHashCode();
    }

}
