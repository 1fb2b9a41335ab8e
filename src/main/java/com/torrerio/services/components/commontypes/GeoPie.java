/*
 * Holds a pie geometry given by a center, a rotation, two semi-axis lengths, a start angle and a
 * sweep angle. Every constructor sets the PIE type tag. Both the full constructor and the copy
 * constructor store the center reference as given, so a copy shares its Point2D with the source.
 * Equality and hashing both start from the Geometry base result and then cover all six fields in
 * one order, so equal pies also hash alike.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class GeoPie extends Geometry
{
  /**
   * 接口类的序列化版本唯一标识符
   */
  private static final long serialVersionUID = 1L;

  /**
   * 扇形的圆心点
   */
  public Point2D center;

  /**
   * 扇形的旋转角
   */
  public double rotation;

  /**
   * 扇形的主轴长度
   */
  public double semimajorAxis;

  /**
   * 扇形的副轴长度
   */
  public double semiminorAxis;

  /**
   * 扇形的起始角
   */
  public double startAngle;

  /**
   * 扇形的扫描角
   */
  public double sweepAngle;

  public GeoPie()
  {
    this.type = GeometryType.PIE;
  }

  /**
   * The arguments follow the field order, with the center first and the angles last.
   */
  public GeoPie(int id, Point2D center, double rotation, double semimajorAxis, double semiminorAxis, double startAngle,
      double sweepAngle)
  {
    this.id = id;
    this.type = GeometryType.PIE;
    // A null center is accepted and stays null.
    this.center = center;
    this.rotation = rotation;
    this.semimajorAxis = semimajorAxis;
    this.semiminorAxis = semiminorAxis;
    this.startAngle = startAngle;
    this.sweepAngle = sweepAngle;
  }

  public GeoPie(GeoPie g)
  {
    super(g);
    // The center is shared with g, while the doubles are copied by value.
    this.center = g.center;
    this.rotation = g.rotation;
    this.semimajorAxis = g.semimajorAxis;
    this.semiminorAxis = g.semiminorAxis;
    this.startAngle = g.startAngle;
    this.sweepAngle = g.sweepAngle;
  }

  private boolean equalTo(Object obj)
  {
    if (!(obj instanceof GeoPie))
    {
      return false;
    }

    GeoPie geo = (GeoPie)obj;

    EqualsBuilder equalsBuilder = new EqualsBuilder();

    equalsBuilder.append(this.center, geo.center);
    // Doubles are compared by bit pattern, so NaN equals NaN while 0.0 and -0.0 differ.
    equalsBuilder.append(this.rotation, geo.rotation);
    equalsBuilder.append(this.semimajorAxis, geo.semimajorAxis);
    equalsBuilder.append(this.semiminorAxis, geo.semiminorAxis);
    equalsBuilder.append(this.startAngle, geo.startAngle);
    equalsBuilder.append(this.sweepAngle, geo.sweepAngle);

    return equalsBuilder.isEquals();
  }

  private boolean preEqual(Object obj)
  {
    // Geometry is the direct superclass, so this always calls Geometry.equals(obj).
    return GeoPie.class.getSuperclass().equals(Object.class) ? true : super.equals(obj);
  }

  @Override
  public boolean equals(Object obj)
  {
    // equalTo runs only after the base check passes, and it returns false for null or any
    // non-GeoPie.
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
    // Each append updates total = total * 3212117 + valueHash; a sweep angle of 0.0 adds 0 at its
    // step.
    HashCodeBuilder hashBuilder = new HashCodeBuilder(3212115, 3212117);
    hashBuilder.append(super.hashCode());
    hashBuilder.append(this.center);
    hashBuilder.append(this.rotation);
    hashBuilder.append(this.semimajorAxis);
    hashBuilder.append(this.semiminorAxis);
    hashBuilder.append(this.startAngle);
    hashBuilder.append(this.sweepAngle);
    return hashBuilder.toHashCode();
  }
}
