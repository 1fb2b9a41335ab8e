/*
 * Models a circular arc by its center, radius, start angle and sweep angle in degrees, as a
 * Geometry subtype whose type is set to ARC by both non-copy constructors. The copy constructor
 * passes the inherited state to Geometry's copy constructor and deep-copies the center. equals
 * first defers to Geometry.equals and then compares the four arc fields; hashCode mixes in
 * super.hashCode() with the same four fields.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 *
 * GeoArc 圆弧对象。<br>
 * <p>
 * 该类表示由中心、半径及其角度信息定义的圆弧。
 * </p>
 *
 */
public class GeoArc extends Geometry {

    private static final long serialVersionUID = 1L;

    /**
     *
     * 圆弧中心点<br>
     *
     */
    public Point2D            center;

    /**
     *
     * 圆弧半径
     *
     */
    public double             radius;

    /**
     *
     * 起始角度<br>
     * <p>
     * 单位：度<br>
     * </p>
     *
     */
    public double             startAngle;

    /**
     *
     * 弧段角度，即弧段起始角度和终止角度之间的范围<br>
     * <p>
     * 单位：度<br>
     * </p>
     *
     */
    public double             sweepAngle;

    /** 
     *  GeoArc 默认构造函数<br>
     * 
     */
    public GeoArc() {
        super();
        // The type is set here because it is inherited from Geometry and identifies the shape as
        // an arc.
        this.type = GeometryType.ARC;
    }

    /** 
     *  GeoArc 构造函数<br>
     * 
     * @param nID - 弧段的对象 ID
     * @param center - 弧段中心
     * @param radius - 弧段半径
     * @param startAng - 弧段起始角度
     * @param sweepAng - 弧段角度
     */
    public GeoArc(int nID, Point2D center, double radius, double startAng, double sweepAng) {
        super();
        this.id = nID;
        this.type = GeometryType.ARC;
        // The given Point2D is stored by reference, so later changes to it also move this arc's
        // center.
        this.center = center;
        this.radius = radius;
        this.startAngle = startAng;
        this.sweepAngle = sweepAng;
    }

    /** 
     *  GeoArc 拷贝构造函数<br>
     * 
     * <p>
     * 拷贝构造函数，用于根据传进来的 GeoArc 对象初始化新建的 GeoArc 对象
     * </p>
     * @param arc - 拷贝构造函数的源 GeoArc 对象
     */
    public GeoArc(GeoArc arc) {
        // Inherited state such as id and type is copied by Geometry's copy constructor before the
        // arc's own fields.
        super(arc);

        if (arc.center != null) {
            // The center gets a new Point2D, so the copy does not share it with the source; a null
            // center stays null.
            this.center = new Point2D(arc.center);
        }

        this.radius = arc.radius;
        this.startAngle = arc.startAngle;
        this.sweepAngle = arc.sweepAngle;
    }
    
    private boolean equalTo(Object obj) {
        if (!(obj instanceof GeoArc)) {
            return false;
        }
        GeoArc other = (GeoArc) obj;
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.center, other.center);
        builder.append(this.radius, other.radius);
        builder.append(this.startAngle, other.startAngle);
        builder.append(this.sweepAngle, other.sweepAngle);
        return builder.isEquals();
    }

    private boolean preEqual(Object obj) {
        // The superclass is Geometry, not Object, so this always falls through to Geometry.equals,
        // and inherited fields must match before the arc fields are checked.
        if (GeoArc.class.getSuperclass().equals(Object.class)) {
            return true;
        }
        return super.equals(obj);
    }

    @Override
    public boolean equals(Object obj) {
        // For an arc compared with an arc, both the inherited check and the four arc fields must
        // pass; angles and radius are compared as exact double bits, so 90.0 and 90.0000001
        // differ.
        return obj == this || (preEqual(obj) && this.equalTo(obj));
    }

    @Override
    public Point2D getCenter() {
        // Returns the stored center itself, not a copy, and it may be null.
        return this.center;
    }

    @Override
    public int hashCode() {
    	int initial = 3212103;
    	int multiplier = 3212105;
    	HashCodeBuilder builder = new HashCodeBuilder(initial, multiplier);
        // Including super.hashCode() mirrors the inherited check in equals, so two arcs that are
        // equal there get the same hash.
        builder.append(super.hashCode());
        builder.append(this.center);
        builder.append(this.radius);
        builder.append(this.startAngle);
        builder.append(this.sweepAngle);
        return builder.toHashCode();
    }
}
