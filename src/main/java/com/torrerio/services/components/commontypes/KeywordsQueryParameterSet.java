/*
 * Bundles a keyword search: the keywords, the layers and conditions to search, paging by start
 * record and expected count, and whether result content is returned. The copy constructor
 * deep-copies each query parameter, so a copy can be edited on its own, and equals and hashCode
 * cover all five fields.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 关键字查询参数集。
 */
public class KeywordsQueryParameterSet implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 关键字
     */
    public String keywords;

    /**
     * 查询的图层及条件
     */
    public QueryParameter[] queryParams;

    /**
     * 查询起始记录号
     */
    public int startRecord;

    /**
     * 期望返回的记录数
     */
    public int expectCount = 100000;

    /**
     * 是否返回查询结果
     */
    public boolean returnContent = true;

    /**
     * Field initializers run before this body, so a default instance already holds expectCount
     * 100000 and returnContent true.
     */
    public KeywordsQueryParameterSet() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public KeywordsQueryParameterSet(KeywordsQueryParameterSet source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.keywords = source.keywords;
        // A new array of the same length is filled with QueryParameter copies; null slots stay
        // null, so a two-entry array {p, null} becomes {copy of p, null}.
        if (source.queryParams != null) {
            this.queryParams = new QueryParameter[source.queryParams.length];
            for (int i = 0; i < source.queryParams.length; i++) {
                this.queryParams[i] = source.queryParams[i] == null ? null : new QueryParameter(source.queryParams[i]);
            }
        }
        this.startRecord = source.startRecord;
        this.expectCount = source.expectCount;
        this.returnContent = source.returnContent;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        KeywordsQueryParameterSet rhs = (KeywordsQueryParameterSet) obj;
        // queryParams are compared slot by slot with QueryParameter.equals, so order matters: {a,
        // b} and {b, a} are unequal.
        return new EqualsBuilder().append(this.keywords, rhs.keywords).append(this.queryParams, rhs.queryParams).append(this.startRecord, rhs.startRecord).append(this.expectCount, rhs.expectCount).append(this.returnContent, rhs.returnContent).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(173, 175).append(this.keywords).append(this.queryParams).append(this.startRecord).append(this.expectCount).append(this.returnContent).toHashCode();
    }

}
