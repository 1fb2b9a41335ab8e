/*
 * Wraps a spatial-analysis result as an optional geometry and an optional preview image, next to
 * the success flag and message inherited from SpatialAnalystResult. The copy constructor rebuilds
 * the geometry and the image through their own copy constructors and copies the inherited flag and
 * message. equals and hashCode work on those same four values.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 空间分析返回结果类型。<br>
 * 设置为此类型的用于表示空间分析服务以几何对象形式返回的结果。
 */
public class GeometrySpatialAnalystResult extends SpatialAnalystResult {
    private static final long serialVersionUID = 1L;

    /**
     * <p>空间分析结果集。</p>
     */
    public Geometry resultGeometry;

    /**
     * <p>返回空间分析结果的预览图。</p>
     */
    public ImageResult image;

    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    public GeometrySpatialAnalystResult() {
        super();
    }

    /**
     * A null argument throws IllegalArgumentException; a null geometry or image field in the
     * source stays null in the copy.
     */
    public GeometrySpatialAnalystResult(GeometrySpatialAnalystResult geometrySpatialAnalystResult) {
        super();
        if (geometrySpatialAnalystResult == null) {
            throw new IllegalArgumentException(resource.getMessage(
                    "constructor.argument.null", GeometrySpatialAnalystResult.class.getName()));
        }
        if (geometrySpatialAnalystResult.resultGeometry != null) {
            resultGeometry = new Geometry(geometrySpatialAnalystResult.resultGeometry);
        }
        super.succeed = geometrySpatialAnalystResult.succeed;
        super.message = geometrySpatialAnalystResult.message;
        if (geometrySpatialAnalystResult.image != null) {
            image = new ImageResult(geometrySpatialAnalystResult.image);
        }

    }

    private boolean equalTo(Object other) {
        if (!(other instanceof GeometrySpatialAnalystResult)) {
            return false;
        }
        GeometrySpatialAnalystResult o = (GeometrySpatialAnalystResult) other;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.resultGeometry, o.resultGeometry);
        equalsBuilder.append(super.succeed, o.succeed);
        equalsBuilder.append(super.message, o.message);
        equalsBuilder.append(this.image, o.image);
        return equalsBuilder.isEquals();
    }

    private boolean preEqual(Object other) {
        // The superclass here is SpatialAnalystResult, not Object, so the first test is false and
        // equality also needs SpatialAnalystResult.equals to agree.
        return GeometrySpatialAnalystResult.class.getSuperclass().equals(Object.class) ||
                super.equals(other);
    }

    public boolean equals(Object other) {
        // Because && binds tighter than ||, this means the same instance, or else both the
        // superclass check and the field comparison pass.
        return (other == this) || preEqual(other) && equalTo(other);
    }

    /**
     * Hashes the four values that equalTo compares, but does not include super.hashCode.
     */
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(1409, 1411);
        builder.append(this.resultGeometry);
        builder.append(super.succeed);
        builder.append(super.message);
        builder.append(this.image);
        return builder.toHashCode();
    }

}
