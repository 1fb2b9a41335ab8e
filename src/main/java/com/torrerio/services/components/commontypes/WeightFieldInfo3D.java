/*
 * Names a 3D weight field with two direction field names, compared and hashed by value over all
 * three strings.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class WeightFieldInfo3D implements Serializable {
    private static final long serialVersionUID = -8180842316180493454L;
    public String name;
    public String ftWeightField;
    public String tfWeightField;

    public WeightFieldInfo3D() {

    }

    /**
     * The 'equals(obj)' method. The test should satisfy reflexive,
     * symmetric, transitive and hashCode() consistent.
     */
    public boolean equals(Object object) {
        // instanceof is false for null, so this check also handles a null argument before the
        // identity shortcut.
        if (!(object instanceof WeightFieldInfo3D)) {
            return false;
        }

        if (object == this) {
            return true;
        }
        WeightFieldInfo3D weightFieldInfo3D = (WeightFieldInfo3D) object;
        EqualsBuilder builder = new EqualsBuilder();

        builder.append(this.name, weightFieldInfo3D.name);
        builder.append(this.ftWeightField, weightFieldInfo3D.ftWeightField);
        builder.append(this.tfWeightField, weightFieldInfo3D.tfWeightField);

        return builder.isEquals();
    }

    public int hashCode() {
        // Hashes the same three strings that equals compares, so equal objects hash alike.
        HashCodeBuilder builder = new HashCodeBuilder(1193, 1195);

        builder.append(this.name);
        builder.append(this.ftWeightField);
        builder.append(this.tfWeightField);

        return builder.toHashCode();
    }
}
