/*
 * Holds a chord geometry: a center point, two semi-axis lengths, a start angle, a sweep angle and
 * a rotation. Every constructor sets the CHORD type tag. Both the full constructor and the copy
 * constructor store the given center reference itself, so later changes to that Point2D show
 * through every object that shares it. Equality and hashing both start from the Geometry base
 * result and then cover the same six fields, which keeps equal objects hashing alike.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class GeoChord extends Geometry
{
  /**
   * 接口类的序列化版本唯一标识符
   */
  private static final long serialVersionUID = 1L;

  /**
   * 弦的圆心点
   */
  public Point2D center;

  /**
   * 弦的主轴长度
   */
  public double semimajorAxis;

  /**
   * 弦的副轴长度
   */
  public double semiminorAxis;

  /**
   * 弦的起始角
   */
  public double startAngle;

  /**
   * 弦的扫描角
   */
  public double sweepAngle;

  /**
   * 弦的旋转角
   */
  public double rotation;

  public GeoChord()
  {
    this.type = GeometryType.CHORD;
  }

  public GeoChord(int id, Point2D center, double semimajorAxis, double semiminorAxis, double startAngle,
      double sweepAngle, double rotation)
  {
    this.id = id;
    this.type = GeometryType.CHORD;
    // Stores the reference without copying; a null center is accepted and stays null.
    this.center = center;
    this.semimajorAxis = semimajorAxis;
    this.semiminorAxis = semiminorAxis;
    this.startAngle = startAngle;
    this.sweepAngle = sweepAngle;
    this.rotation = rotation;
  }

  public GeoChord(GeoChord g)
  {
    super(g);
    // Unlike the numeric fields, the center is shared with g rather than duplicated.
    this.center = g.center;
    this.semimajorAxis = g.semimajorAxis;
    this.semiminorAxis = g.semiminorAxis;
    this.startAngle = g.startAngle;
    this.sweepAngle = g.sweepAngle;
    this.rotation = g.rotation;
  }

  private boolean equalTo(Object obj)
  {
    if (!(obj instanceof GeoChord))
    {
      return false;
    }

    GeoChord geo = (GeoChord)obj;

    EqualsBuilder equalsBuilder = new EqualsBuilder();

    equalsBuilder.append(this.center, geo.center);
    // EqualsBuilder compares doubles by their bit patterns, so NaN equals NaN while 0.0 and -0.0
    // count as different.
    equalsBuilder.append(this.semimajorAxis, geo.semimajorAxis);
    equalsBuilder.append(this.semiminorAxis, geo.semiminorAxis);
    equalsBuilder.append(this.startAngle, geo.startAngle);
    equalsBuilder.append(this.sweepAngle, geo.sweepAngle);
    equalsBuilder.append(this.rotation, geo.rotation);

    return equalsBuilder.isEquals();
  }

  private boolean preEqual(Object obj)
  {
    // Geometry is the direct superclass, so the condition is false and this always calls
    // Geometry.equals(obj).
    return GeoChord.class.getSuperclass().equals(Object.class) ? true : super.equals(obj);
  }

  @Override
  public boolean equals(Object obj)
  {
    // The base check runs before equalTo, and equalTo returns false for null or for any object
    // that is not a GeoChord.
    return obj == this ? true : preEqual(obj) && equalTo(obj);
  }

  @Override
  public Point2D getCenter()
  {
    // Returns the stored reference, which may be null when the default constructor was used.
    return this.center;
  }

  @Override
  public int hashCode()
  {
    // Each append updates total = total * 3212111 + valueHash; a double hashes as its bits XOR
    // their upper 32 bits, so a zero angle adds 0.
    HashCodeBuilder hashBuilder = new HashCodeBuilder(3212109, 3212111);
    hashBuilder.append(super.hashCode());
    hashBuilder.append(this.center);
    hashBuilder.append(this.semimajorAxis);
    hashBuilder.append(this.semiminorAxis);
    hashBuilder.append(this.startAngle);
    hashBuilder.append(this.sweepAngle);
    hashBuilder.append(this.rotation);
    return hashBuilder.toHashCode();
  }
}
