/*
 * Holds the settings shared by minimum distance computations: the reference dataset and its
 * filter, the distance range, and whether a result dataset is written and under what name.
 * Subclasses add the input side and call this copy constructor first, so a null source is rejected
 * before they read it. Subclass equals and hashCode fold in the versions here through appendSuper.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 最近距离计算参数的基类：参考数据集、距离范围与结果数据集。
 */
public abstract class AbstractComputeMinDistanceParameter implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 参考数据集所在的数据源
     */
    public String referenceDatasourceName;

    /**
     * 参考数据集名称
     */
    public String referenceDatasetName;

    /**
     * 参考数据集的过滤条件
     */
    public QueryParameter referenceFilterQueryParameter;

    /**
     * 查找范围的最小距离
     */
    public double minDistance;

    /**
     * 查找范围的最大距离
     */
    public double maxDistance;

    /**
     * 是否生成结果数据集
     */
    public boolean isCreateResultDataset;

    /**
     * 结果数据集名称
     */
    public String resultDatasetName;

    public AbstractComputeMinDistanceParameter() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public AbstractComputeMinDistanceParameter(AbstractComputeMinDistanceParameter source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.referenceDatasourceName = source.referenceDatasourceName;
        this.referenceDatasetName = source.referenceDatasetName;
        // The filter is rebuilt through the QueryParameter copy constructor rather than assigned,
        // and a null filter stays null without that call.
        this.referenceFilterQueryParameter = source.referenceFilterQueryParameter == null ? null : new QueryParameter(source.referenceFilterQueryParameter);
        this.minDistance = source.minDistance;
        this.maxDistance = source.maxDistance;
        this.isCreateResultDataset = source.isCreateResultDataset;
        this.resultDatasetName = source.resultDatasetName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Comparing runtime classes means two different subclasses never compare equal, even when
        // every shared field matches.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        AbstractComputeMinDistanceParameter rhs = (AbstractComputeMinDistanceParameter) obj;
        // EqualsBuilder compares the double distances through Double.doubleToLongBits, so NaN
        // equals NaN while 0.0 and -0.0 differ.
        return new EqualsBuilder().append(this.referenceDatasourceName, rhs.referenceDatasourceName).append(this.referenceDatasetName, rhs.referenceDatasetName).append(this.referenceFilterQueryParameter, rhs.referenceFilterQueryParameter).append(this.minDistance, rhs.minDistance).append(this.maxDistance, rhs.maxDistance).append(this.isCreateResultDataset, rhs.isCreateResultDataset).append(this.resultDatasetName, rhs.resultDatasetName).isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both seeds to be odd and throws IllegalArgumentException
        // otherwise. The same fields as equals are appended, so equal objects hash alike.
        return new HashCodeBuilder(137, 139).append(this.referenceDatasourceName).append(this.referenceDatasetName).append(this.referenceFilterQueryParameter).append(this.minDistance).append(this.maxDistance).append(this.isCreateResultDataset).append(this.resultDatasetName).toHashCode();
    }

}
