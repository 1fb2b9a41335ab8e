/*
 * Holds a circle given by a center point and a radius. Every constructor sets the CIRCLE type tag.
 * The copy constructor gives the copy its own Point2D, so the two circles do not share a center
 * object. Equality and hashing both start from the Geometry base result and then add the center
 * and the radius.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class GeoCircle extends Geometry
{

  /**
   * 接口类的序列化版本唯一标识符
   */
  private static final long serialVersionUID = 1L;

  /**
   * 圆形的圆心点
   */
  public Point2D center;

  /**
   * 圆形的半径
   */
  public double radius;

  public GeoCircle()
  {
    this.type = GeometryType.CIRCLE;
  }

  public GeoCircle(int id, Point2D center, double radius)
  {
    this.id = id;
    this.type = GeometryType.CIRCLE;
    // The center reference is stored as given, and it may be null.
    this.center = center;
    this.radius = radius;
  }

  public GeoCircle(GeoCircle g)
  {
    super(g);
    if (g.center != null)
    {
      this.center = new Point2D(g.center);
    }
    this.radius = g.radius;
  }

  private boolean equalTo(Object obj)
  {
    if (!(obj instanceof GeoCircle))
    {
      return false;
    }

    GeoCircle geo = (GeoCircle)obj;

    EqualsBuilder equalsBuilder = new EqualsBuilder();

    equalsBuilder.append(this.center, geo.center);
    // The radius is compared by bit pattern, so NaN matches NaN but 0.0 and -0.0 do not.
    equalsBuilder.append(this.radius, geo.radius);
    return equalsBuilder.isEquals();
  }

  private boolean preEqual(Object obj)
  {
    // With Geometry as the superclass this always calls Geometry.equals(obj).
    return GeoCircle.class.getSuperclass().equals(Object.class) ? true : super.equals(obj);
  }

  @Override
  public boolean equals(Object obj)
  {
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
    // Example: a radius of 0.0 hashes to 0, so the final step is just total * 3212103.
    HashCodeBuilder hashBuilder = new HashCodeBuilder(3212101, 3212103);
    hashBuilder.append(super.hashCode());
    hashBuilder.append(this.center);
    hashBuilder.append(this.radius);
    return hashBuilder.toHashCode();
  }
}
