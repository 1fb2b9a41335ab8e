/*
 * Wraps the record sets of one vector tile and gives it value equality based on those record sets
 * alone.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 矢量切块返回结果 矢量切块数据都在recordsets中
 */
public class VectorTileData implements Serializable {
    private static final long serialVersionUID = 935217274419099923L;

    public VectorRecordSet[] recordsets; // 矢量切块内容

    /**
     * The 'equals(obj)' method. The test should satisfy reflexive,
     * symmetric, transitive and hashCode() consistent.
     */
    @Override
	public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof VectorTileData)) {
            return false;
        }
        VectorTileData VectorTileData = (VectorTileData) o;
        EqualsBuilder builder = new EqualsBuilder();
        // The arrays are compared element by element through VectorRecordSet.equals, so the same
        // record sets in a different order are not equal; two null arrays are equal.
        builder.append(this.recordsets, VectorTileData.recordsets);
        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(185, 187);
        // The array is hashed element by element, which matches the element-wise comparison in
        // equals.
        builder.append(this.recordsets);
        return builder.toHashCode();
    }

}
