/*
 * Adds a 3D style to the inherited unique item. The copy constructor copies the parent's state
 * through super(item) and then deep-copies style. equals and hashCode combine the parent's result
 * with style.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Theme3DUniqueItem extends ThemeUniqueItem {

    private static final long serialVersionUID = -6423983544509512651L;

    public Theme3DUniqueItem() {
    }

    public GeoStyle3D style;

    /**
     * 拷贝构造函数
     */
    public Theme3DUniqueItem(Theme3DUniqueItem item) {
        super(item);

        // A null style stays null; otherwise the copy gets its own GeoStyle3D.
        if (null != item.style) {
            this.style = item.style.copy();
        }
    }

    /**
     * 返回相同对象的拷贝
     */
    public final Theme3DUniqueItem copy() {
        return new Theme3DUniqueItem(this);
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
        Theme3DUniqueItem rhs = (Theme3DUniqueItem) obj;
        return new EqualsBuilder().appendSuper(super.equals(obj)).append(this.style, rhs.style).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(1041, 1043).appendSuper(super.hashCode()).append(this.style).toHashCode();
    }
}
