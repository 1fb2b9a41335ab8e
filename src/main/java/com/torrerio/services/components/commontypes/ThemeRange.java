/*
 * Describes a range theme whose type is RANGE. It holds an expression whose values are split into
 * ranges, the mode, parameter and precision for that split, a color gradient type, and one styled
 * item per range. The copy constructor, used by copy(), rebuilds each non-null item and assigns
 * the other fields. equals compares all six fields declared here, hashCode adds the enums by name,
 * and isHavingValidItems checks that the items form an ordered, gap-free chain.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ThemeRange extends Theme {
    private static final long serialVersionUID = -1568213309425604773L;
    public RangeMode rangeMode;
    /**
     * Starts at -1 on a new theme; the copy constructor carries the source's value over.
     */
    public double rangeParameter = -1;
    public ThemeRangeItem[] items;
    public String rangeExpression;
    public ColorGradientType colorGradientType;
    public double precision;

    public ThemeRange() {
        rangeMode = null;
        this.type = ThemeType.RANGE;
    }

    public ThemeRange(ThemeRange theme) {
        super(theme);
        // The type is taken from the source only when it is RANGE; otherwise the value left by
        // super(theme) stays.
        if (ThemeType.RANGE.equals(theme.type)) {
            this.type = theme.type;
        }

        // A null items array and null entries are kept as null in the copy.
        if (theme.items != null) {
            this.items = new ThemeRangeItem[theme.items.length];
            for (int i = 0; i < this.items.length; i++) {
                if (theme.items[i] != null)
                    this.items[i] = new ThemeRangeItem(theme.items[i]);
            }
        }
        this.rangeExpression = theme.rangeExpression;

        this.rangeMode = theme.rangeMode;
        this.rangeParameter = theme.rangeParameter;
        this.colorGradientType = theme.colorGradientType;
        this.precision = theme.precision;
    }

    @Override
    public Theme copy() {
        return new ThemeRange(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThemeRange)) {
            return false;
        }
        ThemeRange comp = (ThemeRange) obj;
        return new EqualsBuilder().appendSuper(super.equals(obj))
                .append(rangeMode, comp.rangeMode)
                .append(rangeParameter, comp.rangeParameter)
                .append(items, comp.items)
                .append(rangeExpression, comp.rangeExpression)
                .append(colorGradientType, comp.colorGradientType)
                .append(precision, comp.precision)
                .isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(231, 233).appendSuper(super.hashCode())
                .append(rangeParameter)
                .append(items).append(rangeExpression)
                .append(precision);
        // Enums are hashed by name() because an enum's own hashCode is identity-based and can
        // differ between JVM runs. A null enum adds nothing, which still agrees with equals.
        if (rangeMode != null) {
            builder.append(rangeMode.name());
        }
        if (colorGradientType != null) {
            builder.append(colorGradientType.name());
        }
        return builder.toHashCode();

    }

    /**
     * 判断是否有正确的 Items，分段专题图要求 items 要有序不交叉
     */
    public boolean isHavingValidItems() {
        if (items == null || items.length < 1) {
            return false;
        }

        for (int i = 0; i < items.length; i++) {
            // Fails on the first null item, on an empty or reversed range, or on a start that
            // differs from the previous end by 1e-10 or more. For example, 0 to 5 followed by 5 to
            // 9 passes, but 0 to 5 followed by 5.1 to 9 fails.
            if (items[i] == null || items[i].end <= items[i].start
                    || (i > 0 && !(Math.abs(items[i].start - items[i - 1].end) < 1e-10))) {
                return false;
            }
        }

        return true;
    }
}
