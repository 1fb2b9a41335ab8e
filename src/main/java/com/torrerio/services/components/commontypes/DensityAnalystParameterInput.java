/*
 * Carries the inputs of a kernel density analysis: the area to analyse, the measured field, the
 * output grid resolution and the search radius. Instances are plain mutable holders; the copy
 * constructor duplicates the bounds rectangle, and equals and hashCode cover all four fields.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 核密度分析参数。
 */
public class DensityAnalystParameterInput implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 分析范围
     */
    public Rectangle2D bounds;

    /**
     * 测量值字段
     */
    public String fieldName;

    /**
     * 结果栅格数据集的分辨率
     */
    public double resultGridDatasetResolution;

    /**
     * 查找半径
     */
    public double searchRadius;

    public DensityAnalystParameterInput() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public DensityAnalystParameterInput(DensityAnalystParameterInput source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        // Bounds get a new Rectangle2D, so resizing one copy's area does not move the other's; the
        // field name is an immutable String and can be shared.
        this.bounds = source.bounds == null ? null : new Rectangle2D(source.bounds);
        this.fieldName = source.fieldName;
        this.resultGridDatasetResolution = source.resultGridDatasetResolution;
        this.searchRadius = source.searchRadius;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        DensityAnalystParameterInput rhs = (DensityAnalystParameterInput) obj;
        // EqualsBuilder compares doubles by their bit patterns, so two NaN radii count as equal
        // while 0.0 and -0.0 do not.
        return new EqualsBuilder().append(this.bounds, rhs.bounds).append(this.fieldName, rhs.fieldName).append(this.resultGridDatasetResolution, rhs.resultGridDatasetResolution).append(this.searchRadius, rhs.searchRadius).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(133, 135).append(this.bounds).append(this.fieldName).append(this.resultGridDatasetResolution).append(this.searchRadius).toHashCode();
    }

}
