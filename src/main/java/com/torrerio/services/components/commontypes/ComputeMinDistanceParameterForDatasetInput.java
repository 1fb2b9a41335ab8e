/*
 * Adds the input side for a minimum distance computation whose inputs come from a dataset: its
 * datasource, its name and a filter. The copy constructor, equals and hashCode extend the base
 * versions. The reference settings, range and result options are always handled by
 * AbstractComputeMinDistanceParameter.
 */
package com.torrerio.services.components.commontypes;


import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 以数据集为输入的最近距离计算参数。
 */
public class ComputeMinDistanceParameterForDatasetInput extends AbstractComputeMinDistanceParameter {
    private static final long serialVersionUID = 1L;

    /**
     * 输入数据集所在的数据源
     */
    public String inputDatasourceName;

    /**
     * 输入数据集名称
     */
    public String inputDatasetName;

    /**
     * 输入数据集的过滤条件
     */
    public QueryParameter inputFilterQueryParameter;

    public ComputeMinDistanceParameterForDatasetInput() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public ComputeMinDistanceParameterForDatasetInput(ComputeMinDistanceParameterForDatasetInput source) {
        // The base constructor rejects a null source before the lines below dereference it.
        super(source);
        this.inputDatasourceName = source.inputDatasourceName;
        this.inputDatasetName = source.inputDatasetName;
        this.inputFilterQueryParameter = source.inputFilterQueryParameter == null ? null : new QueryParameter(source.inputFilterQueryParameter);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        ComputeMinDistanceParameterForDatasetInput rhs = (ComputeMinDistanceParameterForDatasetInput) obj;
        // The base equals has already checked the runtime class. appendSuper makes the later
        // appends skip their comparison once the shared fields differ.
        return new EqualsBuilder().appendSuper(super.equals(obj)).append(this.inputDatasourceName, rhs.inputDatasourceName).append(this.inputDatasetName, rhs.inputDatasetName).append(this.inputFilterQueryParameter, rhs.inputFilterQueryParameter).isEquals();
    }

    @Override
    public int hashCode() {
        // Folds the base hash in first, so objects equal under equals hash alike.
        return new HashCodeBuilder(141, 143).appendSuper(super.hashCode()).append(this.inputDatasourceName).append(this.inputDatasetName).append(this.inputFilterQueryParameter).toHashCode();
    }

}
