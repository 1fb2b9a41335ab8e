/*
 * Reports the outcome of computing a point's measure on a route: a success flag, a message and the
 * measure value. Copying, equality and hashing all cover exactly those three fields.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 计算路由上某点 M 值的结果。
 */
public class RouteCalculateMeasureResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 是否成功
     */
    public boolean succeed;

    /**
     * 出错信息
     */
    public String message;

    /**
     * 点的 M 值
     */
    public double measure;

    public RouteCalculateMeasureResult() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public RouteCalculateMeasureResult(RouteCalculateMeasureResult source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        // The fields are primitives or immutable Strings, so plain assignment gives an independent
        // copy.
        this.succeed = source.succeed;
        this.message = source.message;
        this.measure = source.measure;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Requires an exact class match, so an instance of a subclass never compares equal to a
        // plain result.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        RouteCalculateMeasureResult rhs = (RouteCalculateMeasureResult) obj;
        // measure is compared by bit pattern, so NaN equals NaN. Two results with the same measure
        // but different messages are unequal.
        return new EqualsBuilder().append(this.succeed, rhs.succeed).append(this.message, rhs.message).append(this.measure, rhs.measure).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(161, 163).append(this.succeed).append(this.message).append(this.measure).toHashCode();
    }

}
