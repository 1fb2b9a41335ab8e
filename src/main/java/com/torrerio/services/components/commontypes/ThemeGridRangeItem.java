/*
 * Describes one segment of a grid range theme: caption, colour, start and end values, and
 * visibility. start and end are stored exactly as given and are never reordered. Copying, equality
 * and hashing cover all five fields.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 栅格分段专题图子项。
 */
public class ThemeGridRangeItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 子项名称
     */
    public String caption;

    /**
     * 子项颜色
     */
    public Color color;

    /**
     * 分段起始值
     */
    public double start;

    /**
     * 分段终止值
     */
    public double end;

    /**
     * 子项是否可见
     */
    public boolean visible;

    public ThemeGridRangeItem() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public ThemeGridRangeItem(ThemeGridRangeItem source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.caption = source.caption;
        // Copied through Color's copy constructor, so the item gets its own Color object.
        this.color = source.color == null ? null : new Color(source.color);
        this.start = source.start;
        this.end = source.end;
        this.visible = source.visible;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        ThemeGridRangeItem rhs = (ThemeGridRangeItem) obj;
        // Visibility is part of equality, so hiding an item makes it unequal to an otherwise
        // identical visible one.
        return new EqualsBuilder().append(this.caption, rhs.caption).append(this.color, rhs.color).append(this.start, rhs.start).append(this.end, rhs.end).append(this.visible, rhs.visible).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(121, 123).append(this.caption).append(this.color).append(this.start).append(this.end).append(this.visible).toHashCode();
    }

}
