/*
 * Represents a vector geometry whose coordinates are integer pixel positions, stored in a flat int
 * array. It narrows the inherited coordinate type setter to accept only the pixel type. It reports
 * its length from the size of that array.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.ArrayUtils;

/**
 * 像素几何要素。
 * 在像素坐标系下的坐标点集合就构成像素几何要素
 */
public class PixelGeometry extends VectorGeometry
{
	private static final long serialVersionUID = 277313429823042658L;
	
	/**
	 * 该对象保存的像素要素构成的整数类型数组
	 */
	public int[] points;

    @Override
    public boolean equals(Object obj)
    {
        if (null == obj)
        {
            return false;
        }
        else if (obj == this)
        {
            return true;
        }
        else if (obj instanceof PixelGeometry)
        {
            PixelGeometry pixelGeometry = (PixelGeometry)obj;
            // Arrays are compared by content. cutEdges takes part in equality but is left out of
            // the hash below, which still lets equal objects hash alike.
            return new EqualsBuilder().
                    append(this.points, pixelGeometry.points).
                    append(this.parts, pixelGeometry.parts).
                    append(this.type, pixelGeometry.type).
                    append(this.getCoordinateType(), pixelGeometry.getCoordinateType()).
                    append(this.cutEdges, pixelGeometry.cutEdges).
                    isEquals();
        }
        else
        {
            return false;
        }
    }

    @Override
    public int pointsLength()
    {
        // ArrayUtils.getLength returns 0 for a null array, so a geometry with no points array
        // reports zero instead of throwing.
        return ArrayUtils.getLength(this.points);
    }

    @Override
    public CoordinateType getCoordinateType()
    {
        return super.getCoordinateType();
    }
    
    @Override
    public void setCoordinateType(CoordinateType type)
    {
        // Any other value, including null, raises IllegalArgumentException, so this setter can
        // never give the geometry a non-pixel coordinate type.
        if (CoordinateType.Pixel.equals(type))
        {
            super.setCoordinateType(type);
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public int hashCode()
    {
        // The coordinate type enters as its string form, so an unset type hashes as the text null
        // instead of failing.
        return new HashCodeBuilder(193, 195).append(this.points).
                append(this.parts).
                append(this.type).
                append(String.valueOf(this.getCoordinateType())).
                toHashCode();
    }
}
