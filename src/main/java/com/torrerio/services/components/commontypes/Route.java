/*
 * Route is a Geometry with measured points, a length and a measure range from minM to maxM, and
 * two deprecated geometry fields. Both constructors fix the geometry type to LINEM. The copy
 * constructor copies the shared Geometry state through the superclass, then replaces the points
 * with fresh PointWithMeasure copies. Equality first asks Geometry's equals and then compares the
 * Route fields, and hashCode mixes the superclass hash with those same fields.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 
 * <p>
 * 路由的信息。
 * </p>
 */
public class Route extends Geometry {

	private static final long serialVersionUID = -5376189605145602822L;

	/**
	 * 以点坐标的形式构成的路由对象。
	 */
	@Deprecated
	public Geometry line;

	/**
	 * 以带量测值的点集合的形式构成的路由对象。
	 */
	@Deprecated
	public Geometry region;

	/**
	 * 带量测值的点集合构成的路由对象的长度。
	 */
	public double length;

	/**
	 * 带量测值的点集合构成的路由对象的量测值的最大值。
	 */
	public double maxM;

	/**
	 * 带量测值的点集合构成的路由对象的量测值的最小值。
	 */
	public double minM;

	/**
	 * 默认构造函数。
	 */
	public Route() {
		super();
		// Set after super() so a new route always starts as a measured line, whatever default the
		// superclass gives.
		type = GeometryType.LINEM;
	}

	/**
	 * 复制构造函数。
	 * 
	 * @param route
	 *            用于构造路由对象的路由。不能为 null。
	 */
	public Route(Route route) {
		// The source must not be null, since its fields are read directly below.
		super(route);

		// Each source point is cast to PointWithMeasure before copying, so every element of the
		// source array must be of that type or the cast throws ClassCastException.
		if (route.points != null) {
			this.points = new PointWithMeasure[route.points.length];
			for (int i = 0; i < this.points.length; i++) {
				this.points[i] = new PointWithMeasure(
						(PointWithMeasure) route.points[i]);
			}
		}

		if (route.line != null) {
			this.line = new Geometry(route.line);
		}

		if (route.region != null) {
			this.region = new Geometry(route.region);
		}

		this.length = route.length;
		this.maxM = route.maxM;
		this.minM = route.minM;
		// Reset to LINEM last, so the copy is a measured line whatever type the source carried.
		this.type = GeometryType.LINEM;
	}

	/**
	 * 判断两个路由中的所有属性是否都相等。
	 * 
	 * @param route
	 *            路由。
	 * @return 两个路由的属性都相等则返回 true，否则返回 false。
	 */
	private boolean equalTo(Route route) {
		// EqualsBuilder compares the points array element by element and the doubles by their bit
		// patterns.
		EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.points, route.points);
		builder.append(this.line, route.line);
		builder.append(this.region, route.region);
		builder.append(this.length, route.length);
		builder.append(this.maxM, route.maxM);
		builder.append(this.minM, route.minM);

		return builder.isEquals();
	}

	/**
	 * 判断两个路由是否相等。相等的路由形状相同，即各部件的点序列中的点顺序及坐标值都相同，且路由部件和类型属性值都相同。
	 * 
	 * @param obj
	 *            用于与此几何对象比较的对象。
	 * @return 判断两个路由是否相等的结果。若两个路由相等，则返回 true，否则返回 false。
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// Route's superclass is Geometry, so this branch always runs and the Geometry fields must
		// match before the Route fields are compared.
		if (!Route.class.getSuperclass().equals(Object.class)) {
			// 父类不是 Object 时，先用父类的 equals() 比较父类的属性
			if (!super.equals(obj)) {
				return false;
			}
		}
		if (!(obj instanceof Route)) {
			return false;
		}
		Route rhs = (Route) obj;
		return this.equalTo(rhs);
	}

	/**
	 * 获取当前路由的哈希值。
	 * 
	 * @return 路由的哈希值。
	 */
	@Override
	public int hashCode() {
		// Both seeds are odd, as HashCodeBuilder requires; the superclass hash is included so
		// routes that are equal, Geometry fields included, hash alike.
		HashCodeBuilder builder = new HashCodeBuilder(1121, 1123);
		builder.append(super.hashCode());
		builder.append(this.points);
		builder.append(this.line);
		builder.append(this.region);
		builder.append(this.length);
		builder.append(this.maxM);
		builder.append(this.minM);

		return builder.toHashCode();
	}
}
