/*
 * Holds the visibility switch of a 3D scene's latitude-longitude grid, with a copy constructor, a
 * copy() shortcut and equality on that single flag.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 三维场景的经纬网。
 */
public class LatLonGrid implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 是否可见
     */
    public boolean visible;

    public LatLonGrid() {
        super();
    }

    public LatLonGrid(LatLonGrid source) {
        // The source goes through CommonUtil.checkArgument under the name "source" before its flag
        // is read.
        CommonUtil.checkArgument(source, "source");
        this.visible = source.visible;
    }

    /**
     * Final, so subclasses cannot override it; it always returns a plain LatLonGrid built from
     * this one's flag.
     */
    public final LatLonGrid copy() {
        return new LatLonGrid(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        return new EqualsBuilder().append(this.visible, ((LatLonGrid) obj).visible).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(89, 97).append(this.visible).toHashCode();
    }
}
