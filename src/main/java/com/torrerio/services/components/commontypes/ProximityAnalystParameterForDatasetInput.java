/*
 * Holds proximity analysis parameters whose input is a dataset in a named datasource, optionally
 * narrowed by a filter query. The copy constructor first copies the inherited parameters through
 * the superclass copy constructor, then copies both names and builds a new QueryParameter from the
 * source filter. equals runs the superclass comparison before comparing the three fields here.
 * hashCode likewise folds in the superclass hash before hashing those fields.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>Description: 邻近分析参数。</p>
 */
public class ProximityAnalystParameterForDatasetInput extends AbstractProximityAnalystParameter {
    private static final long serialVersionUID = 1L;

    /**
     * 输入数据源名称。
     */
    public String inputDatasourceName;

    /**
     * 输入数据集名称。
     */
    public String inputDatasetName;

    /**
     * 过滤查询参数。
     */
    public QueryParameter filterQueryParameter;

    /**
     * 构造函数
     */
    public ProximityAnalystParameterForDatasetInput() {
        super();
    }

    /**
     * 构造函数
     *
     * @param overlayAnalystParameter
     *            ProximityAnalystParameterForDatasetInput
     */
    public ProximityAnalystParameterForDatasetInput(ProximityAnalystParameterForDatasetInput overlayAnalystParameter) {
        // No null check happens in this class, and the field reads below dereference the argument.
        super(overlayAnalystParameter);
        this.inputDatasourceName = overlayAnalystParameter.inputDatasourceName;
        this.inputDatasetName = overlayAnalystParameter.inputDatasetName;
        if (overlayAnalystParameter.filterQueryParameter != null) {
            // A new QueryParameter is built so the copy and source do not share one filter object;
            // a null filter stays null.
            this.filterQueryParameter = new QueryParameter(overlayAnalystParameter.filterQueryParameter);
        }
    }

    private boolean equalTo(Object rhs) {
        // instanceof is false for null and for any other type, so such arguments give false here.
        if (!(rhs instanceof ProximityAnalystParameterForDatasetInput)) {
            return false;
        }

        ProximityAnalystParameterForDatasetInput realRhs = (ProximityAnalystParameterForDatasetInput) rhs;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.inputDatasourceName, realRhs.inputDatasourceName);
        equalsBuilder.append(this.inputDatasetName, realRhs.inputDatasetName);
        equalsBuilder.append(this.filterQueryParameter, realRhs.filterQueryParameter);
        return equalsBuilder.isEquals();

    }

    private boolean preEqual(Object rhs) {
        // The superclass is AbstractProximityAnalystParameter, not Object, so this test is false
        // and super.equals always decides.
        if (ProximityAnalystParameterForDatasetInput.class.getSuperclass().equals(Object.class)) {
            return true;
        }
        return super.equals(rhs);
    }

    @Override
    public boolean equals(Object rhs) {
        if (rhs == this) {
            return true;
        }
        // With &&, the fields here are compared only when the superclass fields already match.
        return preEqual(rhs) && equalTo(rhs);
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(1217, 1219);
        // The superclass hash is included because equals also requires the superclass fields to
        // match.
        hashCodeBuilder.appendSuper(super.hashCode());
        hashCodeBuilder.append(this.inputDatasourceName);
        hashCodeBuilder.append(this.inputDatasetName);
        hashCodeBuilder.append(this.filterQueryParameter);
        return hashCodeBuilder.toHashCode();
    }
}
