/*
 * Holds the outcome of a cut and fill analysis: cut and fill areas and volumes, the remaining
 * area, and the name of the result grid dataset. Every field is a double or a String, so the copy
 * constructor's plain assignments give a copy that shares nothing mutable with the source.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 填挖方分析结果。
 */
public class CutFillResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 挖方面积
     */
    public double cutArea;

    /**
     * 挖方体积
     */
    public double cutVolume;

    /**
     * 填方面积
     */
    public double fillArea;

    /**
     * 填方体积
     */
    public double fillVolume;

    /**
     * 未填挖面积
     */
    public double remainderArea;

    /**
     * 填挖方结果栅格数据集名称
     */
    public String cutFillGridName;

    public CutFillResult() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public CutFillResult(CutFillResult source) {
        // A null source throws an IllegalArgumentException without a message.
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.cutArea = source.cutArea;
        this.cutVolume = source.cutVolume;
        this.fillArea = source.fillArea;
        this.fillVolume = source.fillVolume;
        this.remainderArea = source.remainderArea;
        this.cutFillGridName = source.cutFillGridName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        CutFillResult rhs = (CutFillResult) obj;
        // The five doubles compare by bit pattern, so results holding NaN still equal each other,
        // while 0.0 and -0.0 do not.
        return new EqualsBuilder().append(this.cutArea, rhs.cutArea).append(this.cutVolume, rhs.cutVolume).append(this.fillArea, rhs.fillArea).append(this.fillVolume, rhs.fillVolume).append(this.remainderArea, rhs.remainderArea).append(this.cutFillGridName, rhs.cutFillGridName).isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, with odd seeds as HashCodeBuilder requires.
        return new HashCodeBuilder(157, 159).append(this.cutArea).append(this.cutVolume).append(this.fillArea).append(this.fillVolume).append(this.remainderArea).append(this.cutFillGridName).toHashCode();
    }

}
