/*
 * Holds a curve geometry defined by an ordered array of control points. Every constructor sets the
 * CURVE type tag. The array constructor copies only the array, while the copy constructor also
 * builds a new Point2D for each non-null point. Equality and hashing start from the Geometry base
 * result and then add the array, compared element by element.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class GeoCurve extends Geometry
{
  /**
   * 接口类的序列化版本唯一标识符
   */
  private static final long serialVersionUID = 1L;

  /**
   * 曲线的控制点
   */
  public Point2D[] controlPoints;

  public GeoCurve()
  {
    this.type = GeometryType.CURVE;
  }

  public GeoCurve(int id, Point2D[] controlPoints)
  {
    this.id = id;
    this.type = GeometryType.CURVE;
    if (controlPoints != null)
    {
      // The cloned array still refers to the caller's Point2D objects; a null argument leaves
      // controlPoints null.
      this.controlPoints = controlPoints.clone();
    }
  }

  public GeoCurve(GeoCurve g)
  {
    super(g);
    if (g.controlPoints != null)
    {
      // The length and null positions are kept, so a source of [p, null] copies to [new
      // Point2D(p), null].
      this.controlPoints = new Point2D[g.controlPoints.length];
      for (int i = 0; i < this.controlPoints.length; i++)
      {
        if (g.controlPoints[i] != null)
        {
          this.controlPoints[i] = new Point2D(g.controlPoints[i]);
        }
      }
    }
  }

  private boolean equalTo(Object obj)
  {
    if (!(obj instanceof GeoCurve))
    {
      return false;
    }

    GeoCurve geo = (GeoCurve)obj;

    EqualsBuilder equalsBuilder = new EqualsBuilder();

    // Two null arrays compare equal, but a null array and an empty array do not.
    equalsBuilder.append(this.controlPoints, geo.controlPoints);

    return equalsBuilder.isEquals();
  }

  private boolean preEqual(Object obj)
  {
    // Geometry is the direct superclass, so this always defers to Geometry.equals(obj).
    return GeoCurve.class.getSuperclass().equals(Object.class) ? true : super.equals(obj);
  }

  @Override
  public boolean equals(Object obj)
  {
    return obj == this ? true : preEqual(obj) && equalTo(obj);
  }

  @Override
  public int hashCode()
  {
    // Both seeds are odd, as HashCodeBuilder requires.
    HashCodeBuilder hashBuilder = new HashCodeBuilder(3212111, 3212113);
    hashBuilder.append(super.hashCode());
    hashBuilder.append(this.controlPoints);
    return hashBuilder.toHashCode();
  }
}
