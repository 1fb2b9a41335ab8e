/*
 * Models a spline by an ordered array of control points, as a Geometry subtype whose type is set
 * to BSPLINE by both non-copy constructors. The two-argument constructor clones the array
 * shallowly, while the copy constructor also copies every point. equals defers to Geometry.equals
 * and then compares the control points in order; hashCode mixes in super.hashCode() with the same
 * array.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 *
 * GeoBSpline 仅限于在创建面状路由对象时使用。<br>
 * <p>
 * 该类用于创建面状路由对象的路由对象样式的中心线，样条线的定义，由控制点定义。 <br>
 * 是否穿过端点由定义控制点的第一个和最后一个点来决定。 <br>
 * 该类还可用来表示由控制点定义的样条线。
 * </p>
 *
 */
public class GeoBSpline extends Geometry {

    private static final long serialVersionUID = 1L;

    /**
     * 控制点的坐标信息。<br>
     */
    public Point2D[]          controlPoints;

    /** 
     *  GeoBSpline 默认构造函数<br>
     * 
     */
    public GeoBSpline() {
        super();
        this.type = GeometryType.BSPLINE;
    }

    /** 
     *  GeoBSpline 构造函数<br>
     * 
     * @param nID - B样条曲线的对象 ID
     * @param ctrls - 控制点清单
     */
    public GeoBSpline(int nID, Point2D[] ctrls) {
        super();
        this.id = nID;
        this.type = GeometryType.BSPLINE;

        if (ctrls != null) {
            // Array clone is shallow: the copy has its own array slots but shares the Point2D
            // objects, so moving a point the caller passed in also moves it here.
            this.controlPoints = ctrls.clone();
        }
    }

    /** 
     *  GeoBSpline 拷贝构造函数<br>
     * 
     * <p>
     * 拷贝构造函数，用于根据传进来的 GeoBSpline 对象初始化新建的 GeoBSpline 对象
     * </p>
     * @param other - 拷贝构造函数的源 GeoBSpline 对象
     */
    public GeoBSpline(GeoBSpline other) {
        // Geometry's copy constructor handles the inherited fields first.
        super(other);
        if (other.controlPoints != null) {
            // Unlike the other constructor, this makes a new Point2D for every non-null control
            // point, so the copy shares no points with its source; null entries stay null.
            this.controlPoints = new Point2D[other.controlPoints.length];
            for (int i = 0; i < this.controlPoints.length; i++) {
                if (other.controlPoints[i] != null) {
                    this.controlPoints[i] = new Point2D(other.controlPoints[i]);
                }
            }
        }
    }
    
    private boolean equalTo(Object obj) {
        if (!(obj instanceof GeoBSpline)) {
            return false;
        }
        GeoBSpline other = (GeoBSpline) obj;
        EqualsBuilder builder = new EqualsBuilder();
        // Points are compared pairwise and in order, so reversing the control points makes two
        // splines unequal.
        builder.append(this.controlPoints, other.controlPoints);
        return builder.isEquals();
    }

    private boolean preEqual(Object obj) {
        // The superclass is Geometry, so this always delegates to Geometry.equals for the
        // inherited fields.
        if (GeoBSpline.class.getSuperclass().equals(Object.class)) {
            return true;
        }
        return super.equals(obj);
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || (preEqual(obj) && this.equalTo(obj));
    }

    @Override
    public int hashCode() {
    	int initial = 3212105;
    	int multiplier = 3212107;
    	HashCodeBuilder builder = new HashCodeBuilder(initial, multiplier);
        // super.hashCode() covers the inherited state checked in equals, and the control points
        // are hashed element by element.
        builder.append(super.hashCode());
        builder.append(this.controlPoints);
        return builder.toHashCode();
    }
}
