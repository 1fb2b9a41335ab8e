/*
 * Describes the extent of an analysis area and its image: geographic bounds, pixel viewer size,
 * centre, scale, coordinate system and style. The copy constructor rebuilds each non-null nested
 * object, so the copy owns all of them. equals and hashCode compare and hash the same six fields
 * in the same order.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 空间分析作用域设置类。
 */
public class ImageParameter implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 图片的地理范围。
     */
    public Rectangle2D bounds;

    /**
     * 图片大小，即图片长宽大小，单位为像素。
     */
    public Rectangle viewer;

    /**
     * 分析地理范围的中心点。
     */
    public Point2D center;

    /**
     * 分析地理范围的比例尺。
     */
    public double scale;

    /**
     * 空间分析作用域和返回图片的空间坐标系统信息。
     */
    public PrjCoordSys prjCoordSys;

    /**
     * 图片风格
     */
    public Style style;

    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    public ImageParameter() {
        super();
    }

    /**
     * A null argument throws IllegalArgumentException. Fields that are null in the source stay
     * null, and scale is copied by value.
     */
    public ImageParameter(ImageParameter imageParameter) {
        super();
        if (imageParameter == null) {
            throw new IllegalArgumentException(resource.getMessage(
                    "constructor.argument.null", ImageParameter.class.getName()));
        }
        if (imageParameter.bounds != null) {
            this.bounds = new Rectangle2D(imageParameter.bounds);
        }
        if (imageParameter.viewer != null) {
            this.viewer = new Rectangle(imageParameter.viewer);
        }
        if (imageParameter.center != null) {
            this.center = new Point2D(imageParameter.center);
        }
        this.scale = imageParameter.scale;
        if (imageParameter.prjCoordSys != null) {
            this.prjCoordSys = new PrjCoordSys(imageParameter.prjCoordSys);
        }
        if (imageParameter.style != null) {
            this.style = new Style(imageParameter.style);
        }
    }

    private boolean equalTo(Object other) {
        if (!(other instanceof ImageParameter)) {
            return false;
        }
        ImageParameter o = (ImageParameter) other;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.bounds, o.bounds);
        equalsBuilder.append(this.viewer, o.viewer);
        equalsBuilder.append(this.center, o.center);
        // EqualsBuilder compares doubles by bit pattern, so a scale of NaN on both sides counts as
        // equal, and 0.0 differs from -0.0.
        equalsBuilder.append(this.scale, o.scale);
        equalsBuilder.append(this.prjCoordSys, o.prjCoordSys);
        equalsBuilder.append(this.style, o.style);
        return equalsBuilder.isEquals();
    }

    private boolean preEqual(Object other) {
        // The superclass is Object, so this is always true and Object.equals is never called.
        return ImageParameter.class.getSuperclass().equals(Object.class) ||
                super.equals(other);
    }

    public boolean equals(Object other) {
        // Because && binds tighter than ||, this means the same instance, or else both preEqual
        // and equalTo hold.
        return (other == this) || preEqual(other) && equalTo(other);
    }

    public int hashCode() {
        // Both seeds are odd, as HashCodeBuilder requires; the six appended fields are exactly the
        // ones equalTo compares.
        HashCodeBuilder builder = new HashCodeBuilder(1255, 1257);
        builder.append(bounds);
        builder.append(viewer);
        builder.append(center);
        builder.append(scale);
        builder.append(prjCoordSys);
        builder.append(style);
        return builder.toHashCode();
    }
}
