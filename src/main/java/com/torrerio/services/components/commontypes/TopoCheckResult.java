/*
 * Carries the errors found by a topology check as an array of error entries, on top of what
 * SpatialAnalystResult holds. The copy constructor copies each entry. equals and hashCode combine
 * the parent's result with a deep comparison of the array, and both are final, so subclasses
 * cannot change them.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TopoCheckResult extends SpatialAnalystResult {

    private static final long serialVersionUID = -5994146977580316201L;

    public TopoErrorInfo[] topoErrorInfos;


    public TopoCheckResult() {

    }

    /**
     * A null element in the source array makes the TopoErrorInfo copy constructor throw
     * IllegalArgumentException.
     */
    public TopoCheckResult(TopoCheckResult other) {
        if (other.topoErrorInfos != null) {
            topoErrorInfos = new TopoErrorInfo[other.topoErrorInfos.length];
            for (int i = 0; i < other.topoErrorInfos.length; i++) {
                topoErrorInfos[i] = new TopoErrorInfo(other.topoErrorInfos[i]);
            }
        }
    }

    @Override
    public final boolean equals(Object other) {

        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof TopoCheckResult)) {
            return false;
        }

        TopoCheckResult rhs = (TopoCheckResult) other;
        return new EqualsBuilder().appendSuper(super.equals(other)).append(this.topoErrorInfos, rhs.topoErrorInfos)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(1413, 1415).appendSuper(super.hashCode());
        builder.append(this.topoErrorInfos);

        return builder.toHashCode();
    }
}
