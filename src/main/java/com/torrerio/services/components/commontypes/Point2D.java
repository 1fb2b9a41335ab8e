/*
 * A mutable two-dimensional point with double coordinates, equality and hashing by value, an
 * in-place offset and a text form in brackets.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 点类型
 */
public class Point2D implements Serializable
{
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();
	private static final long serialVersionUID = 1L;
	
	/**
	 * X坐标
	 */
	public double x;

	/**
	 * Y坐标
	 */
	public double y;

	/**
	 * 
	 * 默认无参构造函数
	 */
	public Point2D()
	{
		super();
	}

	/**
	 * 
	 * 构造函数
	 * 
	 * @param x x坐标
	 * @param y y坐标
	 */
	public Point2D(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * 
	 * 拷贝构造函数
	 * 
	 * @exception java.lang.IllegalArgumentException 空引用
	 * 
	 * @param point2D
	 */
	public Point2D(Point2D point2D)
	{
		if (null == point2D)
		{
			throw new IllegalArgumentException(resource.getMessage(
					"constructor.argument.null", Point2D.class.getName()));
		}
		this.x = point2D.x;
		this.y = point2D.y;
	}

	public boolean equals(Object object) {
		if (object == null) {
			return false;
		} else if (object == this) {
			return true;
		} else if (object instanceof Point2D) {
			Point2D point = (Point2D) object;
			// EqualsBuilder compares doubles by bit pattern, so (0.0, 1) and (-0.0, 1) are
			// unequal, while NaN coordinates match each other.
			return new EqualsBuilder().append(this.x, point.x).append(this.y,
					point.y).isEquals();
		} else {
			return false;
		}
	}

	public int hashCode() {
		// The hash depends on x and y. A point moved with offset after being stored in a hash set,
		// or used as a map key, stays filed under its old hash.
		return new HashCodeBuilder(181, 183).append(this.x).append(this.y)
				.toHashCode();
	}

	/**
	 * 
	 * 按X、Y偏移量偏移坐标
	 * 
	 * @param dx 偏移X坐标值
	 * @param dy 偏移Y坐标值
	 */
	public void offset(double dx, double dy)
	{
		// Shifts the point in place; for example, (1, 2) offset by (0.5, -3) becomes (1.5, -1.0).
		this.x += dx;
		this.y += dy;
	}

    /**
     * 获取点字符串
     * @return String 点字符串
     */
    public String toString()
    {
    	// Builds text such as [1.5,-2.0] for a point at x 1.5 and y -2. Doubles use Java's default
    	// formatting, so whole-number values keep their .0.
    	StringBuffer pointStr = new StringBuffer();
    	pointStr.append("[");
    	pointStr.append(this.x);
    	pointStr.append(",");
    	pointStr.append(this.y);
    	pointStr.append("]");
    	return pointStr.toString();
    }
}
