/*
 * Records who created a feature and when, and who last edited it and when, with times kept as long
 * millisecond counts. All four fields are immutable values, so the copy constructor's plain field
 * copies already give an independent object; equals and hashCode compare all four.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 要素元信息：创建与最后编辑的用户和时间。
 */
public class FeatureMetadata implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 创建者
     */
    public String createUser;

    /**
     * 创建时间（毫秒）
     */
    public long createTime;

    /**
     * 最后编辑者
     */
    public String lastEditUser;

    /**
     * 最后编辑时间（毫秒）
     */
    public long lastEditTime;

    public FeatureMetadata() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public FeatureMetadata(FeatureMetadata source) {
        // A null source throws IllegalArgumentException with no message, before any field is read.
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.createUser = source.createUser;
        this.createTime = source.createTime;
        this.lastEditUser = source.lastEditUser;
        this.lastEditTime = source.lastEditTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        FeatureMetadata rhs = (FeatureMetadata) obj;
        // Two records with the same users but edit times one millisecond apart, such as 1000 and
        // 1001, are unequal and will usually hash differently.
        return new EqualsBuilder().append(this.createUser, rhs.createUser).append(this.createTime, rhs.createTime).append(this.lastEditUser, rhs.lastEditUser).append(this.lastEditTime, rhs.lastEditTime).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(177, 179).append(this.createUser).append(this.createTime).append(this.lastEditUser).append(this.lastEditTime).toHashCode();
    }

}
