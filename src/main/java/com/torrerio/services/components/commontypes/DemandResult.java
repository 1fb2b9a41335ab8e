/*
 * Holds one demand entry of a location-allocation result: the demand node or edge ID, the resource
 * actually assigned to it, and the supply center serving it. The copy constructor gives each copy
 * its own SupplyCenter, and equals and hashCode compare every field, so a copy matches its source.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 选址分区分析中需求结果：需求点（或弧段）及为其提供资源的中心。
 */
public class DemandResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 需求结点或弧段的 ID
     */
    public int demandID;

    /**
     * 是否为弧段
     */
    public boolean isEdge;

    /**
     * 实际被分配的资源量
     */
    public double actualResourceValue;

    /**
     * 为其提供资源的中心
     */
    public SupplyCenter supplyCenter;

    public DemandResult() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public DemandResult(DemandResult source) {
        // A null source is rejected up front instead of failing later on a field read.
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.demandID = source.demandID;
        this.isEdge = source.isEdge;
        this.actualResourceValue = source.actualResourceValue;
        // The center is copied through SupplyCenter's own copy constructor, so edits to the copy's
        // center leave the source's untouched; a null center stays null.
        this.supplyCenter = source.supplyCenter == null ? null : new SupplyCenter(source.supplyCenter);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        DemandResult rhs = (DemandResult) obj;
        return new EqualsBuilder().append(this.demandID, rhs.demandID).append(this.isEdge, rhs.isEdge).append(this.actualResourceValue, rhs.actualResourceValue).append(this.supplyCenter, rhs.supplyCenter).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(109, 111).append(this.demandID).append(this.isEdge).append(this.actualResourceValue).append(this.supplyCenter).toHashCode();
    }

}
