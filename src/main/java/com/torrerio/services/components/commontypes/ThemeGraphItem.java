/*
 * Describes one item of a graph theme: its caption, the expression it charts, optional in-memory
 * values and a uniform style. The copy constructor clones the value array and copies the style
 * through Style's copy constructor. equals and hashCode cover all four fields, comparing array
 * contents element by element.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 统计专题图子项。
 */
public class ThemeGraphItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 子项名称
     */
    public String caption;

    /**
     * 专题变量（字段或字段表达式）
     */
    public String graphExpression;

    /**
     * 内存中的专题值
     */
    public double[] memoryDoubleValues;

    /**
     * 子项的统一风格
     */
    public Style uniformStyle;

    public ThemeGraphItem() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public ThemeGraphItem(ThemeGraphItem source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.caption = source.caption;
        this.graphExpression = source.graphExpression;
        // Cloned so that changing a value in the copy leaves the source's array untouched.
        this.memoryDoubleValues = source.memoryDoubleValues == null ? null : source.memoryDoubleValues.clone();
        // The copy gets its own Style object rather than sharing the source's.
        this.uniformStyle = source.uniformStyle == null ? null : new Style(source.uniformStyle);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        ThemeGraphItem rhs = (ThemeGraphItem) obj;
        // Entries in memoryDoubleValues are compared by bit pattern, so NaN entries match each
        // other while 0.0 and -0.0 do not.
        return new EqualsBuilder().append(this.caption, rhs.caption).append(this.graphExpression, rhs.graphExpression).append(this.memoryDoubleValues, rhs.memoryDoubleValues).append(this.uniformStyle, rhs.uniformStyle).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(117, 119).append(this.caption).append(this.graphExpression).append(this.memoryDoubleValues).append(this.uniformStyle).toHashCode();
    }

}
