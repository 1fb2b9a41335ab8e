/*
 * Extends the spatial analysis result with two geometry arrays for a profile analysis: one result
 * per feature and the two-dimensional coordinate of each profile point. The copy constructor
 * copies the inherited succeed and message fields and assigns both arrays by reference. equals and
 * hashCode first fold in the superclass result and then compare or hash both arrays element by
 * element.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 剖面分析结果。
 */
public class ProfileResult extends SpatialAnalystResult {
    public ProfileResult() {
    }

    public ProfileResult(ProfileResult result) {
        // Rejects null with a localized message naming this class.
        if (result == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",ProfileResult.class.getName()));
        }
        this.succeed = result.succeed;
        this.message = result.message;

        if (result.profile != null) {
            // Only the array reference is copied, so writing an element through either object
            // changes both.
            this.profile = result.profile;
        }
        if (result.xyCoordinate != null) {
            this.xyCoordinate = result.xyCoordinate;
        }
    }

    /**
     * 剖面结果数组：每个要素对应一个线面分析结果。
     */
    public Geometry[] profile;

    /**
     * 剖面图每个点的二维坐标
     */
    public Geometry[] xyCoordinate;
    private static final long serialVersionUID = 1L;
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ProfileResult)) {
            return false;
        }

        // EqualsBuilder compares arrays by length and then each element with equals, not by array
        // identity.
        ProfileResult rhs = (ProfileResult) obj;

        //@formatter:off
        return new EqualsBuilder()
                .appendSuper(super.equals(obj))
                .append(this.profile, rhs.profile)
                .append(this.xyCoordinate, rhs.xyCoordinate)
                .isEquals();
        //@formatter:on
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(1215, 1217);
        // Mixing in the superclass hash keeps this hash consistent with equals, which also
        // requires the superclass fields to match.
        hashCodeBuilder.appendSuper(super.hashCode());
        hashCodeBuilder.append(this.profile);
        hashCodeBuilder.append(this.xyCoordinate);
        return hashCodeBuilder.toHashCode();
    }
}
