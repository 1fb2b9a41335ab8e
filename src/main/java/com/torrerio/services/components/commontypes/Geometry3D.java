/*
 * Holds a 3D geometry made of the inherited point and part data, per-axis rotation and scale
 * values, and a position point. The copy constructor rebuilds the inherited arrays and style as
 * new objects before it copies the 3D fields. equals and hashCode both combine the superclass
 * result with the same seven 3D fields, so two equal objects also hash alike.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 三维矢量要素实体类
 */
public class Geometry3D extends Geometry {
    private static final long serialVersionUID = 7668252344674017966L;
    /**
     * 资源管理类
     */
    private static final ResourceManager RESOURCE = ResourceManager.getCommontypesResource();
    // 绕 X 轴旋转的角度的大小
    public double rotationX;
    // 绕 Y 轴旋转的角度的大小
    public double rotationY;
    // 绕 Z 轴旋转的角度的大小
    public double rotationZ;
    // 沿 x 轴方向进行缩放的比例
    public double scaleX;
    // 沿 y 轴方向进行缩放的比例
    public double scaleY;
    // 沿 z 轴方向进行缩放的比例
    public double scaleZ;
    // 几何体的位置
    public Point3D position;

    public Geometry3D() {
        super();
    }

    /**
     * Copy constructor: a null argument throws IllegalArgumentException with a localized message.
     * The body runs after an implicit no-argument super(), so any inherited field that is not
     * assigned here keeps its default value.
     */
    public Geometry3D(Geometry3D geometry3D) {
        if (geometry3D == null) {
            throw new IllegalArgumentException(RESOURCE.getMessage(
                    "constructor.argument.null", Geometry.class.getName()));
        }
        this.id = geometry3D.id;
        if (geometry3D.points != null) {
            this.points = new Point3D[geometry3D.points.length];
            for (int i = 0; i < geometry3D.points.length; i++) {
                // Every element of the source points array must be a Point3D, or this cast throws
                // ClassCastException.
                Point3D point3D = (Point3D) geometry3D.points[i];
                this.points[i] = new Point3D(point3D);
            }
        }
        if (geometry3D.parts != null) {
            this.parts = new int[geometry3D.parts.length];
            for (int i = 0; i < geometry3D.parts.length; i++) {
                this.parts[i] = geometry3D.parts[i];
            }
        }
        if (geometry3D.type != null) {
            this.type = geometry3D.type;
        }
        if (geometry3D.style != null) {
            this.style = new Style(geometry3D.style);
        }

        this.rotationX = geometry3D.rotationX;
        this.rotationY = geometry3D.rotationY;
        this.rotationZ = geometry3D.rotationZ;
        this.scaleX = geometry3D.scaleX;
        this.scaleY = geometry3D.scaleY;
        this.scaleZ = geometry3D.scaleZ;

        // Only the reference is copied, so the copy and the source share one Point3D, and a change
        // to its coordinates shows through both.
        this.position = geometry3D.position;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        // The runtime classes must match exactly, so an instance of any subclass never equals a
        // plain Geometry3D, and the reverse holds too.
        if (other.getClass() != this.getClass()) {
            return false;
        }

        Geometry3D castOther = (Geometry3D) other;
        // EqualsBuilder compares doubles by their bit patterns, so NaN equals NaN while 0.0 and
        // -0.0 are different.
        return new EqualsBuilder().appendSuper(super.equals(other)).append(
                this.rotationX, castOther.rotationX).append(this.rotationY,
                castOther.rotationY).append(this.rotationZ,
                castOther.rotationZ).append(this.scaleX, castOther.scaleX)
                .append(this.scaleY, castOther.scaleY).append(this.scaleZ,
                        castOther.scaleZ).append(this.position, castOther.position).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(1025, 1027).append(super.hashCode()).append(rotationX).append(
                rotationY).append(rotationZ).append(scaleX).append(scaleY).append(scaleZ).append(
                position).toHashCode();

    }
}
