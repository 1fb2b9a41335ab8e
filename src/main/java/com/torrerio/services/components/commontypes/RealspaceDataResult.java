/*
 * Pairs a three-dimensional data request's parameters with the raw bytes returned for it. The copy
 * constructor copies both. equals and hashCode use an exact class check and compare the byte
 * content rather than the array reference.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 三维数据请求的结果：请求参数及返回的数据内容。
 */
public class RealspaceDataResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 请求参数
     */
    public RealspaceDataParam dataParam;

    /**
     * 数据内容
     */
    public byte[] dataContent;

    public RealspaceDataResult() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public RealspaceDataResult(RealspaceDataResult source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        // The parameter goes through its own copy constructor and the bytes are cloned, so writing
        // into the copy's dataContent leaves the source's buffer unchanged.
        this.dataParam = source.dataParam == null ? null : new RealspaceDataParam(source.dataParam);
        this.dataContent = source.dataContent == null ? null : source.dataContent.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Requires the exact same class rather than instanceof, so an instance of a subclass is
        // never equal to a plain RealspaceDataResult.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        RealspaceDataResult rhs = (RealspaceDataResult) obj;
        // Byte arrays are compared element by element, so two results holding separate buffers
        // with the same bytes are equal.
        return new EqualsBuilder().append(this.dataParam, rhs.dataParam).append(this.dataContent, rhs.dataContent).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(205, 207).append(this.dataParam).append(this.dataContent).toHashCode();
    }

}
