/*
 * Holds an access rule made of an authorization type plus arrays of permitted and denied roles.
 * The default and three-argument constructors make sure the type is non-null, using PUBLIC. Every
 * constructor replaces a null role array with an empty one and copies any array it is given, so at
 * construction the object shares no array with its caller. Before comparing or hashing, equals and
 * hashCode sort the role arrays in place with NullSupportComparator, so role order does not affect
 * the result. The sort also reorders the arrays that any holder sees.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * <p>权限设定：授权方式、授权的角色与拒绝访问的角色。</p>
 */
public class AuthorizeSetting implements Serializable
{

    private static final long serialVersionUID = 85824313837419799L;

    /**
     * The comparator is stateless, so one shared instance serves every sort.
     */
    private static final NullSupportComparator STRING_COMPARATOR = new NullSupportComparator();

    /**
     * 授权方式。
     */
    public AuthorizeType type = AuthorizeType.PUBLIC;
    /**
     * 授权的用户角色。
     */
    public String[] permittedRoles = new String[0];

    /**
     * 拒绝访问的用户角色。
     */
    public String[] deniedRoles = new String[0];

    /**
     * 默认构造函数。
     */
    public AuthorizeSetting()
    {
        super();
    }

    /**
     * 复制构造函数。
     * @param setting 要复制的 AuthorizeSetting 对象。
     */
    public AuthorizeSetting(AuthorizeSetting setting)
    {
        super();
        // The type is copied as it is, so a null type stays null here, unlike in the
        // three-argument constructor; a null setting throws NullPointerException.
        this.type = setting.type;
        this.permittedRoles = setting.permittedRoles == null
                ? new String[0]
                : Arrays.copyOf(setting.permittedRoles, setting.permittedRoles.length);
        this.deniedRoles = setting.deniedRoles == null ? new String[0] : Arrays.copyOf(setting.deniedRoles, setting.deniedRoles.length);
    }

    /**
     * 构造函数。
     * @param type 授权方式，为 null 时使用 PUBLIC。
     * @param permittedRoles 授权的用户角色。
     * @param deniedRoles 拒绝访问的用户角色。
     */
    public AuthorizeSetting(AuthorizeType type, String[] permittedRoles, String[] deniedRoles)
    {
        super();
        this.type = type == null ? AuthorizeType.PUBLIC : type;
        this.permittedRoles = permittedRoles == null ? new String[0] : Arrays.copyOf(permittedRoles, permittedRoles.length);
        this.deniedRoles = deniedRoles == null ? new String[0] : Arrays.copyOf(deniedRoles, deniedRoles.length);
    }

    @Override
    public boolean equals(final Object object)
    {
        if (!(object instanceof AuthorizeSetting))
        {
            return false;
        }
        AuthorizeSetting authorizeSetting = (AuthorizeSetting)object;
        // Sorting is skipped when either side is null; EqualsBuilder then reports false for a null
        // against an array and true for two nulls.
        if (this.permittedRoles != null && authorizeSetting.permittedRoles != null)
        {
            // For example, {"b","a"} and {"a","b"} both become {"a","b"} and compare equal; the
            // other object's array is sorted as well.
            Arrays.sort(permittedRoles, STRING_COMPARATOR);
            Arrays.sort(authorizeSetting.permittedRoles, STRING_COMPARATOR);
        }
        if (this.deniedRoles != null && authorizeSetting.deniedRoles != null)
        {
            Arrays.sort(this.deniedRoles, STRING_COMPARATOR);
            Arrays.sort(authorizeSetting.deniedRoles, STRING_COMPARATOR);
        }
        return new EqualsBuilder().append(this.type, authorizeSetting.type).append(this.permittedRoles, authorizeSetting.permittedRoles)
                .append(this.deniedRoles, authorizeSetting.deniedRoles).isEquals();
    }

    @Override
    public int hashCode()
    {
        // Sorting before hashing keeps hashCode consistent with equals, which also ignores order.
        if (this.permittedRoles != null)
        {
            Arrays.sort(this.permittedRoles, STRING_COMPARATOR);
        }
        if (this.deniedRoles != null)
        {
            Arrays.sort(this.deniedRoles, STRING_COMPARATOR);
        }
        return new HashCodeBuilder(1303220935, 1303220937).append(this.type).append(this.permittedRoles).append(this.deniedRoles).toHashCode();
    }

    @Override
    public String toString()
    {
        // Reads the instance fields reflectively; SIMPLE_STYLE prints only the values, without
        // field names.
        return new ReflectionToStringBuilder(this, ToStringStyle.SIMPLE_STYLE).toString();
    }

    // null 排在非 null 之前
    private static class NullSupportComparator implements Comparator<String>
    {

        @Override
        public int compare(String o1, String o2)
        {
            // Two nulls compare as 0, and a null sorts before any string; for example, sorting
            // {"b", null, "a"} gives {null, "a", "b"}.
            if (o1 == null)
            {
                if (o2 != null)
                {
                    return -1;
                }
                else
                {
                    return 0;
                }

            }
            else
            {
                if (o2 == null)
                {
                    return 1;
                }
                else
                {
                    // Non-null strings use String's natural order, which compares char values, so
                    // "B" sorts before "a".
                    return o1.compareTo(o2);
                }
            }
        }
    }
}
