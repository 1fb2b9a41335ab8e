/*
 * Holds metadata about a field's value domain: the domain type, description, name, field name and
 * value type. It offers a four-argument constructor and a no-argument one. Equality is value-based
 * over all five fields.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * 类说明：字段值域信息。
 * </p>
 * 
 */
public class DomainInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 值域类型。
     */
    public DomainType type;
    public String description;
    public String name;
    public String fieldName;
    public FieldType valueType;

    /**
     * 构造函数
     */
    public DomainInfo(String description, String name, String fieldName, FieldType valueType) {

        // The four-argument constructor does not set type, so it stays null until it is assigned
        // directly.
        this.description = description;
        this.name = name;
        this.fieldName = fieldName;
        this.valueType = valueType;
    }

    /**
     * 构造函数
     */
    public DomainInfo() {

    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DomainInfo)) {
            return false;
        }
        DomainInfo rhs = (DomainInfo) obj;
        // All five fields are compared, type included, with two nulls counting as equal.
        return new EqualsBuilder()
                .append(description, rhs.description)
                .append(name, rhs.name)
                .append(fieldName, rhs.fieldName)
                .append(type, rhs.type)
                .append(valueType, rhs.valueType)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Seeds 3 and 5. name and description are appended even when null, while type, fieldName
        // and valueType are appended only when non-null, with type hashed by its name().
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(3, 5).append(name);
        if (type != null) {
            hashCodeBuilder.append(type.name());
        }
        if (fieldName != null) {
            hashCodeBuilder.append(fieldName);
        }
        if (valueType != null) {
            // valueType contributes its hashCode as an int.
            hashCodeBuilder.append(valueType.hashCode());
        }
        hashCodeBuilder.append(description);
        return hashCodeBuilder.toHashCode();
    }
}
