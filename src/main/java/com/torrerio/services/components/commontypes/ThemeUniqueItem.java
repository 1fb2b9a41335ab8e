/*
 * Holds one entry of a unique-value theme: the value it matches, the style drawn for it, a caption
 * and a visibility flag. Each constructor copies any given style so the item does not share it
 * with the caller, and equals and hashCode use the same four fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ThemeUniqueItem implements Serializable {

    private static final long serialVersionUID = 3982508130139482777L;
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    public String unique;
    public Style style;
    public boolean visible;
    public String caption;

    /**
     * A new empty item is visible by default.
     */
    public ThemeUniqueItem() {
        this.visible = true;
    }

    /**
     * Rejects only the case where both arguments are null; either one alone may be null. visible
     * is left at false here, unlike the no-argument constructor.
     */
    public ThemeUniqueItem(String unique, Style style) {
        if (unique == null && style == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
                    ThemeUniqueItem.class.getName()));
        }

        this.unique = unique;
        if (style != null) {
            this.style = new Style(style);
        }
    }

    /**
     * Throws only when all three arguments are null; visible stays false, as in the two-argument
     * form.
     */
    public ThemeUniqueItem(String unique, Style style, String caption) {
        if (unique == null && style == null && caption == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
                    ThemeUniqueItem.class.getName()));
        }

        this.unique = unique;
        this.caption = caption;
        if (style != null) {
            this.style = new Style(style);
        }
    }

    /**
     * Copies all four fields and gives the copy its own Style; throws IllegalArgumentException for
     * a null source.
     */
    public ThemeUniqueItem(ThemeUniqueItem item) {
        if (item == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
                    ThemeUniqueItem.class.getName()));
        }

        this.caption = item.caption;
        this.unique = item.unique;
        this.visible = item.visible;

        if (item.style != null) {
            this.style = new Style(item.style);
        }

    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof ThemeUniqueItem)) {
            return false;
        }
        ThemeUniqueItem rhs = (ThemeUniqueItem) other;
        // Styles are compared through Style's own equals, so two items with equal but separate
        // styles are equal.
        return new EqualsBuilder().append(this.unique, rhs.unique)
                .append(this.visible, rhs.visible).append(this.caption, rhs.caption)
                .append(this.style, rhs.style).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder (145, 147).append(this.unique)
                .append(this.visible).append(this.caption).append(this.style).toHashCode();
    }
}
