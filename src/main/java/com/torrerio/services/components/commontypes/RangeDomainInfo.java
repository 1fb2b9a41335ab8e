/*
 * Describes a range-type field domain: the inherited name, description, field name and value type,
 * plus a range count and an array of RangeInfo ranges. Both constructors set the inherited type to
 * RANGE, and equals and hashCode combine the inherited fields with the two range fields.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class RangeDomainInfo extends DomainInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stored on its own; nothing here keeps it equal to rangeInfos.length.
     */
    public int rangeCount;
    public RangeInfo[] rangeInfos;

    public RangeDomainInfo(String name, String description, String fieldName, FieldType valueType) {
        super(name, description, fieldName, valueType);
        // Assigned after the super call, so RANGE replaces whatever the parent constructor left in
        // type.
        type = DomainType.RANGE;
    }

    public RangeDomainInfo() {
        type = DomainType.RANGE;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (!(obj instanceof RangeDomainInfo)) {
            return false;
        } else {
            RangeDomainInfo other = (RangeDomainInfo) obj;

            // The rangeInfos arrays are compared element by element through each RangeInfo's
            // equals.
            return new EqualsBuilder().append(description, other.description)
                    .append(name, other.name)
                    .append(fieldName, other.fieldName)
                    .append(type, other.type)
                    .append(valueType, other.valueType)
                    .append(rangeCount, other.rangeCount)
                    .append(rangeInfos, other.rangeInfos)
                    .isEquals();
        }
    }

	@Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(3, 5)
                .append(name);
        // Null fields are skipped rather than appended, and type and valueType are hashed by their
        // name() text.
        if (type != null) {
            hashCodeBuilder.append(type.name());
        }
        if (fieldName != null) {
            hashCodeBuilder.append(fieldName);
        }

        if (valueType != null) {
            hashCodeBuilder.append(valueType.name());
        }
        hashCodeBuilder.append(rangeCount);

        if (rangeInfos != null) {
            hashCodeBuilder.append(rangeInfos);
        }
        hashCodeBuilder.append(description);

        return hashCodeBuilder.toHashCode();
    }
}
