/*
 * Describes one dataset field: its name, type, caption, default value, maximum length and three
 * boolean flags. The copy constructor rejects null and then assigns all eight fields one by one,
 * sharing the String and type references. equals compares all eight fields and hashCode folds in
 * the same eight, with the type turned into its name() string. toString reports just the field
 * name.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 *
 * FieldInfo 字段信息类，数据集字段信息。<br>
 * <p>
 * 该类用于设定数据集中字段信息，包括字段名称、字段类型、字段描述、默认值、最大值、是否可空、是否长度可变等信息。
 * </p>
 *
 */
public class FieldInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Supplies the localized message for the copy constructor's null check.
     */
    private static final ResourceManager RESOURCE = ResourceManager.getCommontypesResource();

    /**
     *
     * 字段名称。<br>
     *
     */
    public String name;
    /**
     *
     * 字段类型。<br>
     *
     */
    public FieldType type;
    /**
     *
     * 字段描述。<br>
     *
     */
    public String caption;

    /**
     *
     * 默认值。<br>
     *
     */
    public String defaultValue;
    /**
     *
     * 字段最大长度。<br>
     *
     */
    public int maxLength;

    /**
     *
     * 是否必填标记。<br>
     * <p>
     * 默认为 false。
     * </p>
     *
     */
    public boolean isRequired;
    /**
     *
     * 是否允许零长度标记。<br>
     * <p>
     * 默认为 false。
     * </p>
     *
     */
    public boolean isZeroLengthAllowed;
    /**
     *
     * 是否系统字段标记。<br>
     * <p>
     * 默认为 false。
     * </p>
     *
     */
    public boolean isSystemField;

    /** 
     *  FieldInfo 默认构造函数<br>
     * <p>
     * FieldInfo 字段信息类默认构造函数
     * </p>
     * 
     */
    public FieldInfo() {
        super();
    }

    /** 
     *  FieldInfo 拷贝构造函数<br>
     * 
     * <p>
     * 拷贝构造函数，用于根据传进来的 FieldInfo 对象初始化新建的 FieldInfo 对象
     * </p>
     * @param fieldInfo - 拷贝构造函数的源 FieldInfo 对象
     */
    public FieldInfo(FieldInfo fieldInfo) {
        super();
        // A null source throws IllegalArgumentException with the constructor.argument.null message
        // naming this class.
        if (fieldInfo == null) {
            throw new IllegalArgumentException(RESOURCE.getMessage("constructor.argument.null",
                    FieldInfo.class.getName()));
        }
        // Strings are immutable, so sharing the references still gives an independent copy; type
        // is shared as the same object.
        this.name = fieldInfo.name;
        this.type = fieldInfo.type;
        this.caption = fieldInfo.caption;
        this.defaultValue = fieldInfo.defaultValue;
        this.maxLength = fieldInfo.maxLength;
        this.isRequired = fieldInfo.isRequired;
        this.isZeroLengthAllowed = fieldInfo.isZeroLengthAllowed;
        this.isSystemField = fieldInfo.isSystemField;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj==null) return false;
        if (obj==this) return true;
        if (!(obj instanceof FieldInfo)) { return false; }

        FieldInfo rhs = (FieldInfo) obj;
        // Every field takes part, so two FieldInfo objects with the same name but a different
        // maxLength or flag are unequal.
        return new EqualsBuilder().append(this.name, rhs.name)
                                  .append(this.type, rhs.type)
                                  .append(this.caption, rhs.caption)
                                  .append(this.defaultValue, rhs.defaultValue)
                                  .append(this.maxLength, rhs.maxLength)
                                  .append(this.isRequired, rhs.isRequired)
                                  .append(this.isZeroLengthAllowed, rhs.isZeroLengthAllowed)
                                  .append(this.isSystemField, rhs.isSystemField)
                                  .isEquals();
    }

    @Override
    public int hashCode() {
    	int initialNonZeroOddNumber = 3;
    	int multiplierNonZeroOddNumber = 5;
    	// Seeds 3 and 5 are odd and non-zero, as HashCodeBuilder requires; the order of appends
    	// differs from equals, which only changes the hash value and not its consistency.
    	HashCodeBuilder builder = new HashCodeBuilder(initialNonZeroOddNumber, multiplierNonZeroOddNumber)
                .append(this.name).append(this.caption)
                .append(this.defaultValue).append(this.maxLength)
                .append(this.isRequired).append(this.isZeroLengthAllowed)
                .append(this.isSystemField);
        // The type is hashed by its name() string, so the hash depends only on that string; a null
        // type appends the literal "null" instead of being skipped.
        if(this.type != null){
        	builder.append(this.type.name());
        }
        else{
        	builder.append("null");
        }
        return builder.toHashCode();
    }

    @Override
    public String toString() {
        // Returns only the name, which is null when no name was set.
        return this.name;
    }
}
