/*
 * Holds one label range item: a start and end value, the TextStyle used in that range, a caption
 * and a visibility flag. ThemeLabel copies items through the copy constructor and checks their
 * start, end and chaining in isHavingValidItems. equals and hashCode use all five fields, so two
 * items with the same range but a different style or caption are not equal.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ThemeLabelItem implements Serializable {
    private static final long       serialVersionUID = -4652105688904745104L;

    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    public boolean                  visible;

    public double                   start;

    public double                   end;

    public TextStyle                style;

    public String                   caption;

    public ThemeLabelItem() {
        visible = true;
    }

    public ThemeLabelItem(double start, double end, TextStyle style) {
        this.start = start;
        this.end = end;
        // Builds a new TextStyle from the argument, so the item does not hold the caller's object.
        // A null style leaves style null.
        if (style != null)
            this.style = new TextStyle(style);
    }

    public ThemeLabelItem(double start, double end, TextStyle style, String caption) {
        this.start = start;
        this.end = end;
        this.caption = caption;
        // Unlike the three-argument form, this stores the caller's TextStyle object itself, so the
        // item and the caller share it.
        if (style != null)
            this.style = style;
    }

    public ThemeLabelItem(ThemeLabelItem themeLabelItem) {
        if (themeLabelItem == null) {
            // The message text is looked up in ResourceManager under constructor.argument.null,
            // with this class's name filled in.
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null", ThemeLabelItem.class.getName()));
        }

        this.start = themeLabelItem.start;
        this.end = themeLabelItem.end;
        this.visible = themeLabelItem.visible;
        this.caption = themeLabelItem.caption;
        if (themeLabelItem.style != null) {
            this.style = new TextStyle(themeLabelItem.style);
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
        if (!(obj instanceof ThemeLabelItem)) {
            return false;
        }
        ThemeLabelItem comp = (ThemeLabelItem) obj;
        // EqualsBuilder compares the doubles start and end by bit pattern, so 0.0 and -0.0 differ
        // and NaN equals NaN. style is compared through TextStyle's own equals.
        return new EqualsBuilder().append(start, comp.start) //
                .append(end, comp.end) //
                .append(caption, comp.caption) //
                .append(style, comp.style) //
                .append(visible, comp.visible) //
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(137, 139).append(start) //
                .append(end) //
                .append(caption) //
                .append(style) //
                .append(visible) //
                .toHashCode();
    }
}
