/*
 * Holds the per-request options of a 3D facility network analysis: node and edge IDs to treat as
 * barriers, the weight setting to use by name, and whether uncertain flow direction is honoured.
 * The copy constructor clones both barrier arrays, and equals and hashCode compare them by
 * content.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 三维设施网络分析参数。
 */
public class FacilityAnalyst3DParameter implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 障碍结点
     */
    public int[] barrierNodes;

    /**
     * 障碍弧段
     */
    public int[] barrierEdges;

    /**
     * 权值字段信息名称
     */
    public String weightName;

    /**
     * 不确定流向是否有效
     */
    public boolean isUncertainDirectionValid;

    public FacilityAnalyst3DParameter() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public FacilityAnalyst3DParameter(FacilityAnalyst3DParameter source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        // Cloning an int array copies its values, so the copy's barrier lists are fully
        // independent of the source; adding or changing an ID in one never affects the other.
        this.barrierNodes = source.barrierNodes == null ? null : source.barrierNodes.clone();
        this.barrierEdges = source.barrierEdges == null ? null : source.barrierEdges.clone();
        this.weightName = source.weightName;
        this.isUncertainDirectionValid = source.isUncertainDirectionValid;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        FacilityAnalyst3DParameter rhs = (FacilityAnalyst3DParameter) obj;
        // Arrays match by content: {3, 5} equals another {3, 5}, but {5, 3} does not, and neither
        // does an empty array against null.
        return new EqualsBuilder().append(this.barrierNodes, rhs.barrierNodes).append(this.barrierEdges, rhs.barrierEdges).append(this.weightName, rhs.weightName).append(this.isUncertainDirectionValid, rhs.isUncertainDirectionValid).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(185, 187).append(this.barrierNodes).append(this.barrierEdges).append(this.weightName).append(this.isUncertainDirectionValid).toHashCode();
    }

}
