/*
 * Adds a coordinate-system string to a Rectangle2D. equals requires the rectangle part to match
 * through Rectangle2D.equals and then the crs strings to match null-safely. hashCode mixes the
 * parent's hash with crs, so equal bounds hash alike.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>带有坐标系信息的 Rectangle2D。</p>
 * 此类继承自{@link Rectangle2D}。
 */
public class BoundsWithCRS extends Rectangle2D
{

    private static final long serialVersionUID = -1000395232054537240L;

    /**
     * 坐标系。
     */
    public String crs;

    /**
     * 默认构造函数。
     */
    public BoundsWithCRS()
    {
        super();
    }

    /**
     * 复制构造函数。
     *
     * @param other BoundsWithCRS 对象。
     */
    public BoundsWithCRS(BoundsWithCRS other)
    {
        super(other);
        this.crs = other.crs;
    }

    /**
     * BoundsWithCRS 构造函数，前四个参数原样传给 Rectangle2D 的构造函数。
     *
     * @param crs    坐标系。
     */
    public BoundsWithCRS(double x, double y, double width, double height, String crs)
    {
        super(x, y, width, height);
        this.crs = crs;
    }

    /**
     * BoundsWithCRS 构造函数。
     *
     * @param r   要复制的 Rectangle2D 对象。
     * @param crs 坐标系。
     */
    public BoundsWithCRS(Rectangle2D r, String crs)
    {

        super(r);
        this.crs = crs;
    }

    /**
     * 判断该对象与 obj 的坐标系是否相等。
     *
     * @param obj 需要比较的对象。
     */
    private boolean equalsTo(BoundsWithCRS obj)
    {

        String crs1 = this.crs;
        String crs2 = obj.crs;
        // Two null crs values count as equal, while a null against a value does not.
        return crs1 == null ? crs2 == null : crs1.equals(crs2);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof BoundsWithCRS))
        {
            return false;
        }
        // The type check comes first, so the cast passed to equalsTo always succeeds.
        return super.equals(obj) && equalsTo((BoundsWithCRS)obj);
    }

    @Override
    public int hashCode()
    {

        HashCodeBuilder builder = new HashCodeBuilder();
        // Uses the builder's default seeds, and the parent's hash is appended as a single int.
        builder.append(super.hashCode());
        builder.append(crs);
        return builder.toHashCode();
    }

    @Override
    public String toString()
    {
        // A null crs prints as "null:" in front of the rectangle text.
        return this.crs + ":" + super.toString();
    }

}
