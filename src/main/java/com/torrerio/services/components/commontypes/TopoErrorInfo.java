/*
 * Records one topology error: the IDs of the source and target objects involved, the rule that was
 * broken, and the geometry of the error. The copy constructor gives the copy its own Geometry, and
 * equals and hashCode use the same four fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TopoErrorInfo implements Serializable {

    private static final long serialVersionUID = -4294874451286742702L;
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    public long sourceObjectID;

    public long targetObjectID;

    public TopologyRule topologyRule;

    public Geometry resultGeometry;

    public TopoErrorInfo() {

    }

    /**
     * Throws IllegalArgumentException on a null source. The rule is an enum constant, so sharing
     * it is the same as copying it; only the geometry needs a new object.
     */
    public TopoErrorInfo(TopoErrorInfo other) {
        if (other == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
                    SpatialAnalystResult.class.getName()));
        }
        this.sourceObjectID = other.sourceObjectID;
        this.targetObjectID = other.targetObjectID;
        this.topologyRule = other.topologyRule;
        if (other.resultGeometry != null) {
            this.resultGeometry = new Geometry(other.resultGeometry);
        }
    }

    @Override
    public boolean equals(Object other) {

        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof TopoErrorInfo)) {
            return false;
        }

        TopoErrorInfo rhs = (TopoErrorInfo) other;
        // The two IDs are compared as numbers and the geometry through Geometry's equals, so a
        // copy equals its source.
        return new EqualsBuilder().append(this.sourceObjectID, rhs.sourceObjectID)
                .append(this.targetObjectID, rhs.targetObjectID).append(this.topologyRule, rhs.topologyRule)
                .append(this.resultGeometry, rhs.resultGeometry).isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(1415, 1417);
        builder.append(this.sourceObjectID);
        builder.append(this.targetObjectID);
        builder.append(this.topologyRule);
        builder.append(this.resultGeometry);

        return builder.toHashCode();
    }
}
