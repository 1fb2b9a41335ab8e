/*
 * Describes a rectangle of tiles by its starting tile index and its column and row counts, with an
 * optional two-dimensional array of no-value flags. It can be built from a start plus counts, from
 * start and end indexes, or from another matrix. equals and hashCode use the start, both counts
 * and the flags, with the flags compared element by element.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TileMatrix implements Serializable {

    private static final long serialVersionUID = -2475674436233949048L;

    public TileIndex startingIndex;

    public int columnCount;

    public int rowCount;

    public boolean[][] novalueFlags;

    public TileMatrix() {
    }

    public TileMatrix(int startingCol, int startingRow, int columnCount, int rowCount) {
        this(new TileIndex(startingCol, startingRow), columnCount, rowCount);
    }

    /**
     * The start index is copied, so later changes to the argument do not move this matrix. A null
     * start makes the TileIndex copy constructor throw.
     */
    public TileMatrix(TileIndex theStartingIndex, int columnCount, int rowCount) {
        this.startingIndex = new TileIndex(theStartingIndex);
        this.columnCount = columnCount;
        this.rowCount = rowCount;
    }

    /**
     * Counts include both corners: start (2,3) and end (5,4) give 4 columns and 2 rows. The start
     * object is stored as given rather than copied, so the caller and the matrix share it;
     * novalueFlags stays null.
     */
    public TileMatrix(TileIndex startingTileIndex, TileIndex endingTileIndex) {
        this.startingIndex = startingTileIndex;
        columnCount = endingTileIndex.columnIndex - startingTileIndex.columnIndex + 1;
        rowCount = endingTileIndex.rowIndex - startingTileIndex.rowIndex + 1;
    }

    public TileMatrix(TileMatrix other) {
        if (other == null) {
            throw new IllegalArgumentException();
        }
        // A null start stays null in the copy rather than causing a failure.
        if (other.startingIndex != null) {
            this.startingIndex = new TileIndex(other.startingIndex);
        }
        this.columnCount = other.columnCount;
        this.rowCount = other.rowCount;
        if (other.novalueFlags != null) {
            // Each row array is copied as well, so changing a flag in one matrix does not
            // change it in the other.
            this.novalueFlags = new boolean[other.novalueFlags.length][];
            for (int i = 0; i < other.novalueFlags.length; i++) {
                this.novalueFlags[i] = other.novalueFlags[i] == null ? null : other.novalueFlags[i].clone();
            }
        }
    }

    private boolean equalTo(Object obj) {
        if (!(obj instanceof TileMatrix)) {
            return false;
        }
        TileMatrix other = (TileMatrix) obj;
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(startingIndex, other.startingIndex);
        builder.append(columnCount, other.columnCount);
        builder.append(rowCount, other.rowCount);
        // EqualsBuilder compares the nested flag arrays row by row and value by value, so two
        // matrices with separately built but identical flags are equal.
        builder.append(novalueFlags, other.novalueFlags);
        return builder.isEquals();
    }

    private boolean preEqual(Object obj) {
        return TileMatrix.class.getSuperclass().equals(Object.class) || super.equals(obj);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj == this) || preEqual(obj) && equalTo(obj);
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hbuilder = new HashCodeBuilder(1210141251, 1210141253);
        hbuilder.append(startingIndex);
        hbuilder.append(columnCount);
        hbuilder.append(rowCount);
        hbuilder.append(novalueFlags);
        return hbuilder.toHashCode();
    }

    @Override
    public String toString() {
        return startingIndex.toString() + ";col count:" + columnCount + ";row count:" + rowCount;
    }
}
