/*
 * Holds a cardinal-type geometry described only by an ordered array of control points. Every
 * constructor sets the CARDINAL type tag. The copy constructor builds a new Point2D for each
 * non-null point, while the array constructor copies only the array. Equality and hashing both
 * begin with the Geometry base result and then add the control-point array.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class GeoCardinal extends Geometry
{
  /**
   * 接口类的序列化版本唯一标识符
   */
  private static final long serialVersionUID = 1L;

  /**
   * 曲线的控制点
   */
  public Point2D[] controlPoints;

  public GeoCardinal()
  {
    this.type = GeometryType.CARDINAL;
  }

  /**
   * clone() gives a new array that still holds the caller's Point2D objects, so swapping a slot in
   * the caller's array has no effect here but changing a shared point does; a null argument leaves
   * controlPoints null.
   */
  public GeoCardinal(int id, Point2D[] controlPoints)
  {
    this.id = id;
    this.type = GeometryType.CARDINAL;
    if (controlPoints != null)
    {
      this.controlPoints = controlPoints.clone();
    }
  }

  public GeoCardinal(GeoCardinal g)
  {
    super(g);
    if (g.controlPoints != null)
    {
      // The copy keeps the source length and positions, and null slots stay null.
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
    if (!(obj instanceof GeoCardinal))
    {
      return false;
    }

    GeoCardinal geo = (GeoCardinal)obj;

    EqualsBuilder equalsBuilder = new EqualsBuilder();

    // EqualsBuilder compares arrays by length and then element by element in order, so reordered
    // points make the objects unequal.
    equalsBuilder.append(this.controlPoints, geo.controlPoints);
    return equalsBuilder.isEquals();
  }

  private boolean preEqual(Object obj)
  {
    // The superclass is Geometry, never Object, so this always returns Geometry.equals(obj).
    return GeoCardinal.class.getSuperclass().equals(Object.class) ? true : super.equals(obj);
  }

  @Override
  public boolean equals(Object obj)
  {
    return obj == this ? true : preEqual(obj) && equalTo(obj);
  }

  @Override
  public int hashCode()
  {
    // Both seeds are odd, as HashCodeBuilder requires; each appended value updates total = total *
    // 3212109 + valueHash.
    HashCodeBuilder hashBuilder = new HashCodeBuilder(3212107, 3212109);
    hashBuilder.append(super.hashCode());
    hashBuilder.append(this.controlPoints);
    return hashBuilder.toHashCode();
  }
}
