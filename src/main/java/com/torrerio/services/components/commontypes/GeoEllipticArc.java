/*
 * Holds an elliptic arc given by a center, a rotation, two semi-axis lengths, a start angle and a
 * sweep angle. Every constructor sets the ELLIPTICARC type tag. Both the full constructor and the
 * copy constructor store the center reference itself, so copies share one Point2D with their
 * source. Equality and hashing both start from the Geometry base result and then cover all six
 * fields in the same order, so objects that compare equal also hash alike.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class GeoEllipticArc extends Geometry
{
  /**
   * 接口类的序列化版本唯一标识符
   */
  private static final long serialVersionUID = 1L;

  /**
   * 椭圆弧的圆心点
   */
  public Point2D center;

  /**
   * 椭圆弧的起始角
   */
  public double startAngle;

  /**
   * 椭圆弧的扫描角
   */
  public double sweepAngle;

  /**
   * 椭圆弧的主轴长度
   */
  public double semimajorAxis;

  /**
   * 椭圆弧的副轴长度
   */
  public double semiminorAxis;

  /**
   * 椭圆弧的旋转角
   */
  public double rotation;

  public GeoEllipticArc()
  {
    this.type = GeometryType.ELLIPTICARC;
  }

  /**
   * The parameter order (rotation before the semi-axes, and the angles last) differs from the
   * field declaration order, so callers must follow this signature.
   */
  public GeoEllipticArc(int id, Point2D center, double rotation, double semimajorAxis, double semiminorAxis,
      double startAngle, double sweepAngle)
  {
    this.id = id;
    this.type = GeometryType.ELLIPTICARC;
    // A null center is accepted and stays null.
    this.center = center;
    this.rotation = rotation;
    this.semimajorAxis = semimajorAxis;
    this.semiminorAxis = semiminorAxis;
    this.startAngle = startAngle;
    this.sweepAngle = sweepAngle;
  }

  public GeoEllipticArc(GeoEllipticArc g)
  {
    super(g);
    // The reference is shared, so changing the center of g also changes this arc's center.
    this.center = g.center;
    this.rotation = g.rotation;
    this.semimajorAxis = g.semimajorAxis;
    this.semiminorAxis = g.semiminorAxis;
    this.startAngle = g.startAngle;
    this.sweepAngle = g.sweepAngle;
  }

  private boolean equalTo(Object obj)
  {
    if (!(obj instanceof GeoEllipticArc))
    {
      return false;
    }

    GeoEllipticArc geo = (GeoEllipticArc)obj;

    EqualsBuilder equalsBuilder = new EqualsBuilder();

    equalsBuilder.append(this.center, geo.center);
    // Doubles are compared by bit pattern, so NaN matches NaN but 0.0 and -0.0 do not.
    equalsBuilder.append(this.rotation, geo.rotation);
    equalsBuilder.append(this.semimajorAxis, geo.semimajorAxis);
    equalsBuilder.append(this.semiminorAxis, geo.semiminorAxis);
    equalsBuilder.append(this.startAngle, geo.startAngle);
    equalsBuilder.append(this.sweepAngle, geo.sweepAngle);

    return equalsBuilder.isEquals();
  }

  private boolean preEqual(Object obj)
  {
    // Geometry is the direct superclass, so this always returns Geometry.equals(obj).
    return GeoEllipticArc.class.getSuperclass().equals(Object.class) ? true : super.equals(obj);
  }

  @Override
  public boolean equals(Object obj)
  {
    // Identity returns true at once; otherwise both the base check and the field check must pass.
    return obj == this ? true : preEqual(obj) && equalTo(obj);
  }

  @Override
  public Point2D getCenter()
  {
    // May return null when the arc was made by the default constructor.
    return this.center;
  }

  @Override
  public int hashCode()
  {
    // Each append updates total = total * 3212115 + valueHash; a zero start angle adds 0 at its
    // step.
    HashCodeBuilder hashBuilder = new HashCodeBuilder(3212113, 3212115);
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
