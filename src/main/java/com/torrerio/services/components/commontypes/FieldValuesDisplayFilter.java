/*
 * Describes a filter over one field's unique values: the field name, the long values to match and
 * a display mode. The copy constructor clones the values array, and copy() is a shortcut for it.
 * equals and hashCode both cover the same three fields, with the array compared and hashed element
 * by element.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * FieldValuesDisplayFilter 唯一值过滤设置类。<br>
 * </p>
 * <p>
 * 该类主要用于用户定义指定字段的唯一值显示模式。<br>
 * 当{@link MapParameter#uniqueDisplayField 唯一值显示字段名}不等于空时有用。<br>
 * </p>
 * 
 */
public class FieldValuesDisplayFilter implements Serializable{

    private static final long serialVersionUID = 8722242860855050499L;

    /**
     * <p>
     * 字段名。<br>
     * 进行唯一值过滤的字段名称。<br>
     * </p>
     */
    public String fieldName;

    /**
     * <p>
     * 唯一值集合。<br>
     * 进行唯一值过滤的字段指定的值集合。<br>
     * </p>
     */
    public long[] values;
    
    /**
     * <p>
     * 唯一值模式。包括排除与选中模式。<br>
     * 指定唯一值过滤模式——排除模式或选中模式。<br>
     * </p>
     */
    public FieldValuesDisplayMode fieldValuesDisplayMode;


    /**
     * <p>
     * FieldValuesDisplayFilter的默认构造函数。<br>
     * </p>
     */
    public FieldValuesDisplayFilter() {
    }

    /**
     * <p>
     * FieldValuesDisplayFilter的拷贝构造函数。<br>
     * </p>
     * 
     * @param uniqueValuesFilter 用于拷贝的唯一值过滤类。
     */
    public FieldValuesDisplayFilter(FieldValuesDisplayFilter uniqueValuesFilter) {
        // A null source throws IllegalArgumentException with a fixed English message.
        if (uniqueValuesFilter == null) {
            throw new IllegalArgumentException("Copy constructor argument cannot be null!");
        }
        this.fieldName = uniqueValuesFilter.fieldName;
        if (uniqueValuesFilter.values != null) {
            // Cloning a long array copies every element, so later edits to either filter's values
            // do not affect the other; a null array stays null.
            this.values = uniqueValuesFilter.values.clone();
        }
        this.fieldValuesDisplayMode = uniqueValuesFilter.fieldValuesDisplayMode;
    }

    /**
     * <p>
     * 返回一个 FieldValuesDisplayFilter 对象拷贝。<br>
     * </p>
     * 
     * @return 返回拷贝对象。
     */
    public FieldValuesDisplayFilter copy() {
        // Equivalent to calling the copy constructor with this object.
        return new FieldValuesDisplayFilter(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj==null) return false;
        if (obj==this) return true;
        if (!(obj instanceof FieldValuesDisplayFilter)) { return false; }

        FieldValuesDisplayFilter rhs = (FieldValuesDisplayFilter) obj;
        // The values arrays are compared element by element and in order, so {1, 2} and {2, 1} are
        // unequal.
        return new EqualsBuilder().append(this.fieldName, rhs.fieldName)
                                  .append(this.values, rhs.values)
                                  .append(this.fieldValuesDisplayMode, rhs.fieldValuesDisplayMode)
                                  .isEquals();
    }

    @Override
    public int hashCode() {
        // The no-argument HashCodeBuilder uses its default seeds 17 and 37; the same three fields
        // as equals are appended.
        return new HashCodeBuilder().append(this.fieldName).append(this.values).append(this.fieldValuesDisplayMode).toHashCode();
    }
}
