/*
 * Carries a single visible flag for a 3D scene's atmosphere, with a copy constructor, a copy
 * method and value-based equality.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 三维场景的大气。
 */
public class Atmosphere implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 是否可见
     */
    public boolean visible;

    public Atmosphere() {
        super();
    }

    public Atmosphere(Atmosphere source) {
        // A null source fails here with an IllegalArgumentException whose message names the source
        // argument.
        CommonUtil.checkArgument(source, "source");
        this.visible = source.visible;
    }

    /**
     * Declared final, so copy always goes through the copy constructor and returns a plain
     * Atmosphere.
     */
    public final Atmosphere copy() {
        return new Atmosphere(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        return new EqualsBuilder().append(this.visible, ((Atmosphere) obj).visible).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(89, 97).append(this.visible).toHashCode();
    }
}
