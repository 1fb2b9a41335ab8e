/*
 * Holds a 3D range theme: a range expression and an ordered list of range items, with the type set
 * to RANGE3D by the no-argument constructor. copy() goes through the copy constructor, which
 * deep-copies each item. equals and hashCode both use items, type and rangeExpression.
 */
package com.torrerio.services.components.commontypes;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.Validate;

public class Theme3DRange extends Theme3D {

    public Theme3DRange() {
        type = Theme3DType.RANGE3D;
    }

    public String rangeExpression;
    public List<Theme3DRangeItem> items;

    @Override
    public Theme3DRange copy() {
        return new Theme3DRange(this);
    }

    public Theme3DRange(Theme3DRange theme) {
        // A null source throws NullPointerException from Validate before any field is read.
        Validate.notNull(theme);
        this.type = theme.type;
        this.rangeExpression = theme.rangeExpression;
        // A null item list stays null in the copy. Otherwise each element is copied through
        // copy(), so edits to the copy's items leave the source's items alone.
        if (theme.items != null) {
            this.items = new ArrayList<Theme3DRangeItem>();
            for (int i = 0; i < theme.items.size(); i++) {
                Theme3DRangeItem item = theme.items.get(i);
                this.items.add(item.copy());
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        Theme3DRange rhs = (Theme3DRange) obj;
        return new EqualsBuilder().append(this.items, rhs.items).append(this.type, rhs.type).append(this.rangeExpression, rhs.rangeExpression)
                .isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(1035, 1037).append(this.rangeExpression).append(this.items);
        if (this.type != null)
            hashCodeBuilder.append(this.type);
        return hashCodeBuilder.toHashCode();
    }
}
