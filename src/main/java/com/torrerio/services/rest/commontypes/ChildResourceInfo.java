/*
 * Describes one child resource by name, address and type. It offers a copy constructor, and
 * equality and hashing cover all three fields.
 */
package com.torrerio.services.rest.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 子资源信息：名称与地址。
 */
public class ChildResourceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 子资源名称
     */
    public String name;

    /**
     * 子资源地址
     */
    public String path;

    /**
     * 子资源类型
     */
    public String resourceType;

    public ChildResourceInfo() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public ChildResourceInfo(ChildResourceInfo source) {
        // A null source is rejected up front instead of producing an empty copy.
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.name = source.name;
        this.path = source.path;
        this.resourceType = source.resourceType;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Comparing getClass instead of using instanceof means a subclass instance never equals a
        // plain ChildResourceInfo, which keeps equals symmetric.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        ChildResourceInfo rhs = (ChildResourceInfo) obj;
        return new EqualsBuilder().append(this.name, rhs.name).append(this.path, rhs.path).append(this.resourceType, rhs.resourceType).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects hash alike.
        // HashCodeBuilder requires both seeds to be odd, and 105 and 107 are.
        return new HashCodeBuilder(105, 107).append(this.name).append(this.path).append(this.resourceType).toHashCode();
    }

}
