/*
 * Groups the settings for a chart query: an attribute query flag, a start record, an expected
 * count and an array of QueryParameter conditions. The copy constructor builds a new array and new
 * condition objects, so the copy does not share them with the source. Equality compares the
 * conditions element by element.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 海图查询参数集。
 */
public class ChartQueryParameterSet implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 是否按属性查询
     */
    public boolean queryByAttribute;

    /**
     * 查询起始记录号
     */
    public int startRecord;

    /**
     * 期望返回的记录数
     */
    public int expectCount = 100000;

    /**
     * 海图查询条件
     */
    public QueryParameter[] chartQueryParams;

    public ChartQueryParameterSet() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public ChartQueryParameterSet(ChartQueryParameterSet source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.queryByAttribute = source.queryByAttribute;
        this.startRecord = source.startRecord;
        this.expectCount = source.expectCount;
        // A null array stays null in the copy. Otherwise a new array of the same length is built,
        // and null entries stay null at the same index.
        if (source.chartQueryParams != null) {
            this.chartQueryParams = new QueryParameter[source.chartQueryParams.length];
            for (int i = 0; i < source.chartQueryParams.length; i++) {
                this.chartQueryParams[i] = source.chartQueryParams[i] == null ? null : new QueryParameter(source.chartQueryParams[i]);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        ChartQueryParameterSet rhs = (ChartQueryParameterSet) obj;
        // EqualsBuilder walks the arrays element by element with equals, so two sets holding equal
        // conditions in the same order are equal even though they are different arrays.
        return new EqualsBuilder().append(this.queryByAttribute, rhs.queryByAttribute).append(this.startRecord, rhs.startRecord).append(this.expectCount, rhs.expectCount).append(this.chartQueryParams, rhs.chartQueryParams).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(169, 171).append(this.queryByAttribute).append(this.startRecord).append(this.expectCount).append(this.chartQueryParams).toHashCode();
    }

}
