/*
 * Reports whether a 3D network analysis resource can be published and the lowest version it needs.
 * It is a two-field value holder; the copy constructor copies both fields directly, and equals and
 * hashCode compare both.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 三维网络分析资源在发布时的兼容性检查结果。
 */
public class NetworkAnalyst3DPublishCapability implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 是否支持
     */
    public boolean isSupported;

    /**
     * 所需的最低版本
     */
    public String minimumVersion;

    public NetworkAnalyst3DPublishCapability() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public NetworkAnalyst3DPublishCapability(NetworkAnalyst3DPublishCapability source) {
        // A null source is refused with IllegalArgumentException before any field is touched.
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
            return false;
        }
        NetworkAnalyst3DPublishCapability rhs = (NetworkAnalyst3DPublishCapability) obj;
        // The version is compared as a plain string, so values differing only in spacing or letter
        // case count as different.
        return new EqualsBuilder().append(this.isSupported, rhs.isSupported).append(this.minimumVersion, rhs.minimumVersion).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(197, 199).append(this.isSupported).append(this.minimumVersion).toHashCode();
    }

}
