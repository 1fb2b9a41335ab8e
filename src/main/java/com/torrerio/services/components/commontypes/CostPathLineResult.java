/*
 * Holds a least-cost path between two points as a Geometry together with its cost, with a copy
 * constructor and field-based equality.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 两点间最小耗费路径分析结果。
 */
public class CostPathLineResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 最小耗费路径
     */
    public Geometry costPathLine;

    /**
     * 路径的耗费
     */
    public double cost;

    public CostPathLineResult() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public CostPathLineResult(CostPathLineResult source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        // The path is rebuilt through the Geometry copy constructor, and a null path stays null.
        this.costPathLine = source.costPathLine == null ? null : new Geometry(source.costPathLine);
        this.cost = source.cost;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // An exact class match is required, so subclass instances never equal this type.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        CostPathLineResult rhs = (CostPathLineResult) obj;
        // cost is compared through Double.doubleToLongBits, so two NaN costs are equal but 0.0 and
        // -0.0 are not.
        return new EqualsBuilder().append(this.costPathLine, rhs.costPathLine).append(this.cost, rhs.cost).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(153, 155).append(this.costPathLine).append(this.cost).toHashCode();
    }

}
