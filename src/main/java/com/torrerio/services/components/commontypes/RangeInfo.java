/*
 * Describes one range in a range domain: a minimum and a maximum kept as strings, a range type and
 * the field value type. equals compares all four fields, while hashCode mixes in only the non-null
 * ones and hashes the two type fields by name.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class RangeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The bounds are plain strings, and nothing here checks that min is below max or that either
     * parses as valueType.
     */
    public String min;
    public String max;
    public RangeType type;
    public FieldType valueType;

    public RangeInfo() {
    }

    public RangeInfo(String min, String max, RangeType type, FieldType valueType) {
        this.min = min;
        this.max = max;
        this.type = type;
        this.valueType = valueType;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (!(obj instanceof RangeInfo)) {
            return false;
        } else {
            RangeInfo other = (RangeInfo) obj;

            return new EqualsBuilder().append(min, other.min)
                    .append(max,other.max )
                    .append(type, other.type)
                    .append(valueType, other.valueType)
                    .isEquals();
        }
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(3, 5);

        // A null field leaves the hash unchanged. For example, a range with only min "5" and one
        // with only max "5" get the same hash while not being equal.
        if (min != null) {
            hashCodeBuilder.append(min);
        }

        if (max != null) {
            hashCodeBuilder.append(max);
        }

        if (type != null) {
            hashCodeBuilder.append(type.name());
        }

        if (valueType != null) {
            hashCodeBuilder.append(valueType.name());
        }

        return hashCodeBuilder.toHashCode();
    }
}
