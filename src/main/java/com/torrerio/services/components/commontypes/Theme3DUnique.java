/*
 * Holds a 3D unique-value theme: an expression, a default style and an ordered list of unique
 * items, with type UNIQUE3D. copy() goes through the copy constructor, which deep-copies the
 * default style and every item. equals and hashCode both use exactly defaultStyle,
 * uniqueExpression and items.
 */
package com.torrerio.services.components.commontypes;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Theme3DUnique extends Theme3D {

    public Theme3DUnique() {
        this.type = Theme3DType.UNIQUE3D;
    }

    /**
     * 基于唯一值专题图的查询表达式
     */
    public String uniqueExpression;

    /**
     * 专题图的默认风格
     */
    public GeoStyle3D defaultStyle;

    /**
     * 3D 唯一值专题项
     */
    public List<Theme3DUniqueItem> items;

    @Override
    final public Theme3DUnique copy() {
        return new Theme3DUnique(this);
    }

    /**
     * 拷贝构造函数
     */
    public Theme3DUnique(Theme3DUnique theme) {

        // The copy's type is set to UNIQUE3D outright rather than read from the source. A null
        // source throws NullPointerException at the next line.
        this.type = Theme3DType.UNIQUE3D;
        this.uniqueExpression = theme.uniqueExpression;
        if (theme.defaultStyle != null) {
            this.defaultStyle = theme.defaultStyle.copy();
        }
        // A null item list stays null, and a null element makes item.copy() throw.
        if (theme.items != null) {
            this.items = new ArrayList<Theme3DUniqueItem>();
            for (int i = 0; i < theme.items.size(); i++) {
                Theme3DUniqueItem item = theme.items.get(i);
                this.items.add(item.copy());
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o == this)
            return true;
        if (o.getClass() != getClass())
            return false;
        // type is left out of both equals and hashCode, which keeps the two consistent with each
        // other.
        Theme3DUnique rhs = (Theme3DUnique) o;
        return new EqualsBuilder().append(defaultStyle, rhs.defaultStyle).append(uniqueExpression, rhs.uniqueExpression)
                .append(items, rhs.items).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(1039, 1041)

                .append(defaultStyle)

                .append(uniqueExpression)

                .append(items).toHashCode();
    }
}
