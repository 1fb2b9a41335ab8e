/*
 * Adds a 3D style to the inherited range item. The copy constructor copies the parent's state
 * through super(item) and then deep-copies style. equals and hashCode combine the parent's result
 * with style.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Theme3DRangeItem extends ThemeRangeItem {

    private static final long serialVersionUID = -5393508474635054009L;

    public Theme3DRangeItem() {
    }

    public GeoStyle3D style;

    /**
     * 拷贝构造函数
     */
    public Theme3DRangeItem(Theme3DRangeItem item) {
        super(item);

        // A null style stays null; otherwise the copy gets its own GeoStyle3D.
        if (null != item.style) {
            this.style = item.style.copy();
        }
    }

    /**
     * 返回相同对象的拷贝
     */
    public final Theme3DRangeItem copy() {
        return new Theme3DRangeItem(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // The class must match exactly, so a subclass instance never equals this one, even when
        // its fields match.
        if (obj.getClass() != getClass()) {
            return false;
        }
        Theme3DRangeItem rhs = (Theme3DRangeItem) obj;
        return new EqualsBuilder().appendSuper(super.equals(obj)).append(this.style, rhs.style).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(1037, 1039).appendSuper(super.hashCode()).append(this.style).toHashCode();
    }
}
