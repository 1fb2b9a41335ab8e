/*
 * Records whether a default traffic-analysis resource is supported when published, and the minimum
 * version it needs. The copy constructor, equals and hashCode all cover exactly these two fields.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 交通网络分析默认资源在发布时的兼容性检查结果。
 */
public class TADefaultPublishCapability implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 是否支持
     */
    public boolean isSupported;

    /**
     * 所需的最低版本
     */
    public String minimumVersion;

    public TADefaultPublishCapability() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public TADefaultPublishCapability(TADefaultPublishCapability source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.isSupported = source.isSupported;
        this.minimumVersion = source.minimumVersion;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            // Requires an exact class match rather than instanceof, so a subclass instance never
            // compares equal to a plain one.
            return false;
        }
        TADefaultPublishCapability rhs = (TADefaultPublishCapability) obj;
        // minimumVersion is compared with String.equals, so "1.0" and "1.0.0" count as different
        // versions here.
        return new EqualsBuilder().append(this.isSupported, rhs.isSupported).append(this.minimumVersion, rhs.minimumVersion).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(201, 203).append(this.isSupported).append(this.minimumVersion).toHashCode();
    }

}
