/*
 * Wraps a single user ID string. Copying, equality and hashing are all based on that ID alone.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 用户信息。
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 用户 ID
     */
    public String userID;

    public UserInfo() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public UserInfo(UserInfo source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.userID = source.userID;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Requires an exact class match, so a subclass that adds fields can never equal a plain
        // UserInfo with the same ID.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        UserInfo rhs = (UserInfo) obj;
        // IDs are compared with String.equals, so "Alice" and "alice" make unequal users. Two null
        // IDs count as equal.
        return new EqualsBuilder().append(this.userID, rhs.userID).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(105, 107).append(this.userID).toHashCode();
    }

}
