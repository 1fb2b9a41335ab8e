/*
 * Carries the outcome of a 3D facility network analysis: the node and edge IDs found and the total
 * cost. Copies get their own ID arrays, and equality compares both arrays by content plus the
 * cost.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 三维设施网络分析结果。
 */
public class FacilityAnalyst3DResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 结果结点 ID
     */
    public int[] nodes;

    /**
     * 结果弧段 ID
     */
    public int[] edges;

    /**
     * 耗费
     */
    public double cost;

    public FacilityAnalyst3DResult() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public FacilityAnalyst3DResult(FacilityAnalyst3DResult source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        // Each non-null ID array is cloned, so edits to a copy's nodes or edges never reach the
        // source; null arrays stay null.
        this.nodes = source.nodes == null ? null : source.nodes.clone();
        this.edges = source.edges == null ? null : source.edges.clone();
        this.cost = source.cost;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        FacilityAnalyst3DResult rhs = (FacilityAnalyst3DResult) obj;
        // The cost is compared by bit pattern, so a NaN cost matches another NaN here even though
        // NaN == NaN is false in plain Java.
        return new EqualsBuilder().append(this.nodes, rhs.nodes).append(this.edges, rhs.edges).append(this.cost, rhs.cost).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(189, 191).append(this.nodes).append(this.edges).append(this.cost).toHashCode();
    }

}
