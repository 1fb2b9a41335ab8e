/*
 * Holds one field statistic: the computed value and the mode name. It offers a copy constructor,
 * and equality and hashing cover both fields.
 */
package com.torrerio.services.rest.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 字段统计结果。
 */
public class StatisticResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 统计值
     */
    public double result;

    /**
     * 统计方式
     */
    public String mode;

    public StatisticResult() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public StatisticResult(StatisticResult source) {
        // A null source is rejected instead of yielding an empty copy.
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.result = source.result;
        this.mode = source.mode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        StatisticResult rhs = (StatisticResult) obj;
        // EqualsBuilder compares doubles by their bit patterns, so NaN equals NaN while 0.0 and
        // -0.0 differ.
        return new EqualsBuilder().append(this.result, rhs.result).append(this.mode, rhs.mode).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same bit pattern equals uses, so values that compare equal always hash alike;
        // both seeds are odd.
        return new HashCodeBuilder(109, 111).append(this.result).append(this.mode).toHashCode();
    }

}
