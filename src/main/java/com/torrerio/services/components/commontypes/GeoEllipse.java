/*
 * Holds an ellipse given by a center point, a rotation and two semi-axis lengths. Every
 * constructor sets the ELLIPSE type tag. Both the full constructor and the copy constructor keep
 * the given center reference rather than a new point, so objects built from one another share that
 * Point2D. Equality and hashing both start from the Geometry base result and then cover the same
 * four fields in the same order.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class GeoEllipse extends Geometry
{
  /**
   * 接口类的序列化版本唯一标识符
   */
  private static final long serialVersionUID = 1L;

  /**
   * 椭圆形的圆心点
   */
  public Point2D center;

  /**
   * 椭圆形的旋转角
   */
  public double rotation;

  /**
   * 椭圆形的主轴长度
   */
  public double semimajorAxis;

  /**
   * 椭圆形的副轴长度
   */
  public double semiminorAxis;

  public GeoEllipse()
  {
    this.type = GeometryType.ELLIPSE;
  }

  public GeoEllipse(int id, Point2D center, double rotation, double semimajorAxis, double semiminorAxis)
  {
    this.id = id;
    this.type = GeometryType.ELLIPSE;
    // A null center is accepted and stays null.
    this.center = center;
    this.rotation = rotation;
    this.semimajorAxis = semimajorAxis;
    this.semiminorAxis = semiminorAxis;
  }

  public GeoEllipse(GeoEllipse g)
  {
    super(g);
    // The center is shared with g; only the doubles are truly separate.
    this.center = g.center;
    this.rotation = g.rotation;
    this.semimajorAxis = g.semimajorAxis;
    this.semiminorAxis = g.semiminorAxis;
  }

  private boolean equalTo(Object obj)
  {
    if (!(obj instanceof GeoEllipse))
    {
      return false;
    }

    GeoEllipse geo = (GeoEllipse)obj;

    EqualsBuilder equalsBuilder = new EqualsBuilder();

    equalsBuilder.append(this.center, geo.center);
    // Doubles are compared by bit pattern, so NaN equals NaN while 0.0 and -0.0 differ.
    equalsBuilder.append(this.rotation, geo.rotation);
    equalsBuilder.append(this.semimajorAxis, geo.semimajorAxis);
    equalsBuilder.append(this.semiminorAxis, geo.semiminorAxis);

    return equalsBuilder.isEquals();
  }

  private boolean preEqual(Object obj)
  {
    // The superclass is Geometry, so the Object test is false and Geometry.equals always decides
    // this step.
    return GeoEllipse.class.getSuperclass().equals(Object.class) ? true : super.equals(obj);
  }

  @Override
  public boolean equals(Object obj)
  {
    // equalTo runs only when the base check passes, and it rejects null or any object that is not
    // a GeoEllipse.
    return obj == this ? true : preEqual(obj) && equalTo(obj);
  }

  @Override
  public Point2D getCenter()
  {
    // Returns the shared center reference, which is null after the default constructor.
    return this.center;
  }

  @Override
  public int hashCode()
  {
    // Each append updates total = total * 3212113 + valueHash; a rotation of 0.0 adds 0.
    HashCodeBuilder hashBuilder = new HashCodeBuilder(3212111, 3212113);
    hashBuilder.append(super.hashCode());
    hashBuilder.append(this.center);
    hashBuilder.append(this.rotation);
    hashBuilder.append(this.semimajorAxis);
    hashBuilder.append(this.semiminorAxis);
    return hashBuilder.toHashCode();
  }
}
