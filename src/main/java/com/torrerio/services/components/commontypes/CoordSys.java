/*
 * Describes a coordinate system through its distance unit, datum, name, prime meridian, coordinate
 * system type and spatial reference type. The unit defaults to DEGREE. The copy constructor gives
 * datum and prime meridian new objects through their own copy constructors and shares the rest.
 * equals and hashCode use all six fields.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 介绍地理坐标系统。 地理坐标系统的单位通常为经纬度。 采用不同的 Datum 时，坐标系统的长度单位各不相同，可能是经纬度也可能是米、千米等。
 */
public class CoordSys implements Serializable {
	private static final long serialVersionUID = -1763733159430245444L;

	/**
	 * 单位 Unit 获取或设置地理坐标系统中的距离单位，例如米等。
	 */
	public Unit unit = Unit.DEGREE;

	/**
	 * 基准面 Datum 获取或设置地理坐标系统的基准面。
	 */
	public Datum datum;

	/**
	 * 名称 获取或设置地理坐标系统的名称。
	 */
	public String name;

	/**
	 * 本初子午线 PrimeMeridian 获取或设置地理坐标系统中的本初子午线。
	 */
	public PrimeMeridian primeMeridian;

	/**
	 * 类型 CoordSysType 获取或设置地图的坐标系统类型, 平面坐标系统或地理坐标系统。
	 */
	public CoordSysType type;

	/**
	 * 地理坐标系统类型， 主要包括NonEarth和Earth两大类
	 */
	public SpatialRefType spatialRefType;

	/**
	 * 构造一个地理坐标系统 实例
	 */
	public CoordSys() {
	}

	/**
	 * 构造一个指定坐标系统类型的 CoordSys 实例。
	 * 
	 * @param type 地图的坐标系统类型
	 */
	public CoordSys(CoordSysType type) {
		this.type = type;
	}

	/**
	 * 构造函数
	 * 
	 * @param source 被复制的对象
	 */
	public CoordSys(CoordSys source) {
		if (source == null) {
			// A null source raises IllegalArgumentException without a message.
			throw new IllegalArgumentException();
		}
		this.unit = source.unit;
		if (source.datum != null) {
			this.datum = new Datum(source.datum);
		}
		this.name = source.name;

		if (source.primeMeridian != null) {
			this.primeMeridian = new PrimeMeridian(source.primeMeridian);
		}
		this.type = source.type;
		this.spatialRefType = source.spatialRefType;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof CoordSys)) {
			return false;
		}
		CoordSys other = (CoordSys) obj;
		EqualsBuilder eb = new EqualsBuilder().append(this.unit, other.unit).append(this.datum, other.datum)
				.append(this.name, other.name).append(this.spatialRefType, other.spatialRefType)
				.append(this.type, other.type).append(this.primeMeridian, other.primeMeridian);
		return eb.isEquals();
	}

	@Override
	public int hashCode() {
		// datum, name and primeMeridian go in through their own hashCode. The three enum fields
		// are hashed through name() and skipped when null.
		HashCodeBuilder hcb = new HashCodeBuilder(161, 163).append(this.datum).append(this.name)
				.append(this.primeMeridian);
		if (this.type != null) {
			hcb.append(this.type.name());
		}
		if (this.spatialRefType != null) {
			hcb.append(this.spatialRefType.name());
		}
		// unit starts as DEGREE but is public and can be set to null, so it is checked like the
		// other enums.
		if (unit != null) {
			hcb.append(this.unit.name());
		}
		return hcb.toHashCode();
	}
}
