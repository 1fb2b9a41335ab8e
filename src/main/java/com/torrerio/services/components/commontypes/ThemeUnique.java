/*
 * Describes a unique-value theme on top of what Theme holds: a list of items that each pair one
 * value with a style, an expression, a default style and a gradient type. The copy constructor
 * builds an independent copy by copying the default style and each item through their own copy
 * constructors, and copy() goes through it. equals and hashCode combine Theme's result with these
 * fields. isHavingValidItems checks that the item list can be used, meaning it has no null entries
 * or repeated values.
 */
package com.torrerio.services.components.commontypes;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ThemeUnique extends Theme {

    private static final long serialVersionUID = -6484692938268185280L;

    public ThemeUniqueItem[] items;

    public String uniqueExpression;

    public Style defaultStyle;

    public ColorGradientType colorGradientType;

    public ThemeUnique() {
        type = ThemeType.UNIQUE;
    }

    public ThemeUnique(ThemeUnique themeUnique) {
        super(themeUnique);

        // The type is assigned here only when the source's type is UNIQUE; other type values are
        // not copied by this step.
        if (ThemeType.UNIQUE.equals(themeUnique.type)) {
            this.type = themeUnique.type;
        }

        if (themeUnique.defaultStyle != null) {
            this.defaultStyle = new Style(themeUnique.defaultStyle);
        }

        // Null slots in the source array stay null at the same position, so the copy keeps the
        // same length and layout.
        if (themeUnique.items != null) {
            this.items = new ThemeUniqueItem[themeUnique.items.length];

            for (int i = 0; i < themeUnique.items.length; i++) {
                if (themeUnique.items[i] != null) {
                    this.items[i] = new ThemeUniqueItem(themeUnique.items[i]);
                }
            }
        }

        this.uniqueExpression = themeUnique.uniqueExpression;
        this.colorGradientType = themeUnique.colorGradientType;
    }

    @Override
    public Theme copy() {
        return new ThemeUnique(this);
    }
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof ThemeUnique)) {
            return false;
        }
        ThemeUnique rhs = (ThemeUnique) other;
        return new EqualsBuilder().appendSuper(super.equals(other)).append(this.items, rhs.items)
                .append(this.uniqueExpression, rhs.uniqueExpression)
                .append(this.defaultStyle, rhs.defaultStyle).append(this.colorGradientType, rhs.colorGradientType).isEquals();
    }

    @Override
    public int hashCode() {
        // Arrays are hashed element by element, matching the deep array comparison in equals. The
        // gradient type adds its name only when it is set, so a null gradient type contributes
        // nothing.
        HashCodeBuilder hash = new HashCodeBuilder (241, 243).append(super.hashCode()).append(this.items)
                .append(this.uniqueExpression).append(this.defaultStyle);
        if (this.colorGradientType != null) {
            hash.append(this.colorGradientType.name());
        }

        return hash.toHashCode();
    }

    /**
     * Returns false for a null or empty array, for any null item or item with a null value, and
     * for the first value already seen; for example, values a, b, a fail on the third item. Each
     * value is compared with all earlier ones, so the work grows with the square of the item
     * count.
     */
    public boolean isHavingValidItems() {
        if (this.items == null || items.length <= 0) {
            return false;
        }

        int cnt = items.length;
        List<String> matchUnique = new ArrayList<String>();
        boolean values = true;
        for (int i = 0; i < cnt; i++) {
            if (this.items[i] == null || this.items[i].unique == null) {
                return false;
            }
            for (int j = 0; j < matchUnique.size(); j++) {
                if (items[i].unique.equals(matchUnique.get(j))) {
                    values = false;
                    break;
                }
            }
            if (values == false) {
                return values;
            }
            matchUnique.add(this.items[i].unique);
        }

        return values;
    }
}
