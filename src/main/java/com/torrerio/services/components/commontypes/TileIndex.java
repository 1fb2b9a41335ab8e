/*
 * Identifies a tile by column and row and acts as a value type: two indexes are equal exactly when
 * both numbers match, and hashCode mixes the same two numbers.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TileIndex implements Serializable {

    private static final long serialVersionUID = -7940923138441440796L;

    public int columnIndex;

    public int rowIndex;

    public TileIndex() {
    }

    public TileIndex(int columnIndex, int rowIndex) {
        this.columnIndex = columnIndex;
        this.rowIndex = rowIndex;
    }

    /**
     * Throws IllegalArgumentException for a null source.
     */
    public TileIndex(TileIndex other) {
        if (other == null) {
            throw new IllegalArgumentException();
        }
        this.columnIndex = other.columnIndex;
        this.rowIndex = other.rowIndex;
    }

    private boolean equalTo(Object obj) {
        if (!(obj instanceof TileIndex)) {
            return false;
        }
        TileIndex other = (TileIndex) obj;
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(columnIndex, other.columnIndex);
        builder.append(rowIndex, other.rowIndex);
        return builder.isEquals();
    }

    /**
     * The superclass is Object, so this always returns true and Object.equals is never called; the
     * field comparison in equalTo decides the result.
     */
    private boolean preEqual(Object obj) {
        return TileIndex.class.getSuperclass().equals(Object.class) || super.equals(obj);
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails the instanceof check in equalTo and gives false.
        return (obj == this) || preEqual(obj) && equalTo(obj);
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hbuilder = new HashCodeBuilder(1210141349, 1210141351);
        hbuilder.append(columnIndex);
        hbuilder.append(rowIndex);
        return hbuilder.toHashCode();
    }

    @Override
    public String toString() {
        return "col index:" + columnIndex + ";row index:" + rowIndex;
    }
}
