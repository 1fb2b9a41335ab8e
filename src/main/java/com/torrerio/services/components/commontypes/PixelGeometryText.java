/*
 * Extends the pixel geometry with label texts, a text style and a rotation angle per label, for
 * drawing text at pixel positions. equals and hashCode are replaced with versions that cover these
 * extra fields. They also cover the inherited points, parts, coordinate type and cut edges.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 带有文本信息的像素要素对象。
 */
public class PixelGeometryText extends PixelGeometry
{
	private static final long serialVersionUID = -6075350320913065499L;

    /**
     * 绘制几何对象的文本信息数组
     */
    public String[] texts;
    
    /**
     * 绘制几何对象上的文本样式
     */
    public TextStyle textStyle;
    
    /**
     * 标签的旋转角度
     */
    public double[] rotations;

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
        else if (obj instanceof PixelGeometryText)
        {
            PixelGeometryText pixelGeometryText = (PixelGeometryText)obj;
            // Unlike the parent's equals, this does not compare the inherited type field. Arrays
            // such as texts and rotations are compared element by element.
            return new EqualsBuilder().append(this.points, pixelGeometryText.points).
                    append(this.parts, pixelGeometryText.parts).
                    append(this.texts, pixelGeometryText.texts).
                    append(this.textStyle, pixelGeometryText.textStyle).
                    append(this.getCoordinateType(), pixelGeometryText.getCoordinateType()).
                    append(this.cutEdges, pixelGeometryText.cutEdges).
                    append(this.rotations, pixelGeometryText.rotations).
                    isEquals();
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Uses its own odd seed pair and exactly the fields that equals compares, so equal objects
        // hash alike; the coordinate type again enters as a string.
        return new HashCodeBuilder(197, 199).append(this.points).
                append(this.parts).
                append(this.texts).
                append(this.textStyle).
                append(String.valueOf(this.getCoordinateType())).
                append(this.cutEdges).
                append(this.rotations).
                toHashCode();
    }
}
