/*
 * Holds an authorization setting for a set of resources, together with roles to add and roles to
 * remove. equals and hashCode treat the three string arrays as unordered: they sort them in place
 * with a comparator that accepts null elements. As a result, two settings that list the same
 * strings in different orders are equal and hash alike.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>地图服务、地图、图层的授权设置信息。</p>
 */
public class InstancesAuthorizeSetting implements Serializable {
    private static final long serialVersionUID = -1491455391708690723L;

    /**
     * One comparator with no state, shared by equals and hashCode, so both order the arrays the
     * same way.
     */
    private static final NullSupportComparator stringComparator = new NullSupportComparator();

    /**
     * <p>本次授权设置所针对的资源。</p>
     * <p>表示本次授权设置将作用于哪些资源之上。</p>
     */
    public String[] instances = new String[0];

    /**
     * <p>授权设置信息。</p>
     * <p>即此次授权中包括的多个角色的具体权限。</p>
     */
    public AuthorizeSetting authorizeSetting;

    /**
     * <p>批量或者单个添加访问权限的角色集合。</p>
     */
    public String[] addRoles = new String[0];
    /**
     * <p>批量或者单个去除访问权限的角色集合。</p>
     */
    public String[] removeRoles = new String[0];

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other == null) {
            return false;
        }

        if (!(other instanceof InstancesAuthorizeSetting)) {
            return false;
        }

        InstancesAuthorizeSetting otherAS = (InstancesAuthorizeSetting) other;

        // 对数组排序，避免因相同内容(但顺序不同)而导致检测不相等的情况
        if (this.instances != null && otherAS.instances != null) {
            // Sorting changes the actual arrays, so after equals both objects keep their arrays in
            // sorted order; for example, {"b","a"} and {"a","b"} both become {"a","b"} and compare
            // equal. If either array is null nothing is sorted, and EqualsBuilder then finds the
            // pair equal only when both are null.
            Arrays.sort(instances, stringComparator);
            Arrays.sort(otherAS.instances, stringComparator);
        }
        if (this.addRoles != null && otherAS.addRoles != null) {
            Arrays.sort(addRoles, stringComparator);
            Arrays.sort(otherAS.addRoles, stringComparator);
        }
        if (this.removeRoles != null && otherAS.removeRoles != null) {
            Arrays.sort(removeRoles, stringComparator);
            Arrays.sort(otherAS.removeRoles, stringComparator);
        }

        EqualsBuilder eb = new EqualsBuilder();
        eb.append(this.authorizeSetting, otherAS.authorizeSetting);
        eb.append(this.instances, otherAS.instances);
        eb.append(this.addRoles, otherAS.addRoles);
        eb.append(this.removeRoles, otherAS.removeRoles);

        return eb.isEquals();
    }

    @Override
    public int hashCode() {
        // 对数组排序，保证相同内容，相同的hashCode
        if (this.instances != null) {
            // Sorting here too keeps hashCode in step with the order-insensitive equals, and, as
            // in equals, it reorders the stored array.
            Arrays.sort(this.instances, stringComparator);
        }
        if (this.addRoles != null) {
            Arrays.sort(this.addRoles, stringComparator);
        }
        if (this.removeRoles != null) {
            Arrays.sort(this.removeRoles, stringComparator);
        }
        HashCodeBuilder hcb = new HashCodeBuilder(1303220935, 1303220937);
        hcb.append(this.authorizeSetting);
        hcb.append(this.instances);
        hcb.append(this.addRoles);
        hcb.append(this.removeRoles);
        return hcb.toHashCode();
    }

    // null 排在非 null 之前
    private static class NullSupportComparator implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            // Strings are ordered by String.compareTo. null sorts before any string and two nulls
            // compare as equal, so {"b", null, "a"} sorts to {null, "a", "b"}.
            return o1 != null
                    ? (o2 != null ? o1.compareTo(o2) : 1)
                    : (o2 != null ? -1 : 0);
        }

    }

}
