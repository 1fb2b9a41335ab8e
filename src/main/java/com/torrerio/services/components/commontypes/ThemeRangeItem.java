/*
 * Holds one range item for ThemeRange: the start and end of the range, a Style, a caption and a
 * visibility flag. Every constructor that takes a style builds a new Style from it, and the copy
 * constructor rejects null before rebuilding the style the same way. equals and hashCode use the
 * same five fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ThemeRangeItem implements Serializable {
    private static final long serialVersionUID = -8175837479494434672L;

    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    public boolean visible;

    public double start;

    public double end;

    public Style style;

    public String caption;

    public ThemeRangeItem() {
        visible = true;
    }

    public ThemeRangeItem(double start, double end, Style style) {
        this.start = start;
        this.end = end;
        // A null style leaves style null; otherwise the item holds its own Style object, not the
        // caller's.
        if (style != null) {
            this.style = new Style(style);
        }
    }

    public ThemeRangeItem(double start, double end, Style style, String caption) {
        this.start = start;
        this.end = end;
        this.caption = caption;
        if (style != null) {
            this.style = new Style(style);
        }
    }

    public ThemeRangeItem(ThemeRangeItem themeRangeItem) {
        if (themeRangeItem == null) {
            // The message text is looked up in ResourceManager under constructor.argument.null,
            // with this class's name filled in.
            throw new IllegalArgumentException(
                    resource.getMessage("constructor.argument.null", ThemeRangeItem.class.getName()));
        }
        this.start = themeRangeItem.start;
        this.end = themeRangeItem.end;
        this.visible = themeRangeItem.visible;
        this.caption = themeRangeItem.caption;
        if (themeRangeItem.style != null) {
            this.style = new Style(themeRangeItem.style);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThemeRangeItem)) {
            return false;
        }
        ThemeRangeItem comp = (ThemeRangeItem) obj;
        // EqualsBuilder compares the doubles by bit pattern, so 0.0 and -0.0 differ and NaN equals
        // NaN. style is compared through Style's own equals.
        return new EqualsBuilder().append(start, comp.start)
                .append(end, comp.end)
                .append(visible, comp.visible)
                .append(caption, comp.caption)
                .append(style, comp.style)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal items get equal codes.
        return new HashCodeBuilder(141, 143).append(start)
                .append(end)
                .append(visible)
                .append(caption)
                .append(style)
                .toHashCode();
    }
}
