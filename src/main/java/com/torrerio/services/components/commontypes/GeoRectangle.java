/*
 * Holds a rectangle given by a center point, a height, a width and a rotation. Every constructor
 * sets the RECTANGLE type tag. The copy constructor gives the copy its own Point2D, so it never
 * shares a center object with its source. Equality and hashing start from the Geometry base result
 * and then cover the same four fields in the same order.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class GeoRectangle extends Geometry
{
  /**
   * 接口类的序列化版本唯一标识符
   */
  private static final long serialVersionUID = 1L;

  /**
   * 矩形的圆心点
   */
  public Point2D center;

  /**
   * 矩形的旋转角
   */
  public double rotation;

  /**
   * 矩形的高
   */
  public double height;

  /**
   * 矩形的宽
   */
  public double width;

  public GeoRectangle()
  {
    this.type = GeometryType.RECTANGLE;
  }

  /**
   * Note that height comes before width in the arguments.
   */
  public GeoRectangle(int id, Point2D center, double height, double width, double rotation)
  {
    this.id = id;
    this.type = GeometryType.RECTANGLE;
    // The caller's center reference is kept as is, and it may be null.
    this.center = center;
    this.height = height;
    this.width = width;
    this.rotation = rotation;
  }

  public GeoRectangle(GeoRectangle g)
  {
    super(g);
    if (g.center != null)
    {
      this.center = new Point2D(g.center);
    }
    this.height = g.height;
    this.width = g.width;
    this.rotation = g.rotation;
  }

  private boolean equalTo(Object obj)
  {
    if (!(obj instanceof GeoRectangle))
    {
      return false;
    }

    GeoRectangle geo = (GeoRectangle)obj;

    EqualsBuilder equalsBuilder = new EqualsBuilder();

    equalsBuilder.append(this.center, geo.center);
    // The sizes are compared by bit pattern, so NaN matches NaN but 0.0 and -0.0 do not.
    equalsBuilder.append(this.height, geo.height);
    equalsBuilder.append(this.width, geo.width);
    equalsBuilder.append(this.rotation, geo.rotation);
    return equalsBuilder.isEquals();
  }

  private boolean preEqual(Object obj)
  {
    // With Geometry as the superclass, this always defers to Geometry.equals(obj).
    return GeoRectangle.class.getSuperclass().equals(Object.class) ? true : super.equals(obj);
  }

  @Override
  public boolean equals(Object obj)
  {
    // Identity returns true; otherwise both the base check and the field check must pass.
    return obj == this ? true : preEqual(obj) && equalTo(obj);
  }

  @Override
  public Point2D getCenter()
  {
    return this.center;
  }

  @Override
  public int hashCode()
  {
    // Each append updates total = total * 3212119 + valueHash; a height of 0.0 adds 0 at its step.
    HashCodeBuilder hashBuilder = new HashCodeBuilder(3212117, 3212119);
    hashBuilder.append(super.hashCode());
    hashBuilder.append(this.center);
    hashBuilder.append(this.height);
    hashBuilder.append(this.width);
    hashBuilder.append(this.rotation);
    return hashBuilder.toHashCode();
  }
}
