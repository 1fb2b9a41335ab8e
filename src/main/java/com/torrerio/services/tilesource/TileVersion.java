/*
 * Serializable tile version identified only by its name, which drives equality, hashing and
 * toString.
 */
package com.torrerio.services.tilesource;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 切片版本。
 */
public class TileVersion implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 版本名称
     */
    public String name;

    public TileVersion() {
        super();
    }

    public TileVersion(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        // Two versions with null names are equal. The instanceof test lets subclasses compare by
        // name as well.
        return obj instanceof TileVersion && new EqualsBuilder().append(name, ((TileVersion) obj).name).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(331, 333).append(name).toHashCode();
    }

    @Override
    public String toString() {
        // Returns null while the name is unset.
        return name;
    }
}
