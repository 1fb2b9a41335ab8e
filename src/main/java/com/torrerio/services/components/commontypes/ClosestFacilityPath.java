/*
 * Extends a route path with the facility it reaches and that facility's index; the facility is
 * either an ID or a Point2D coordinate, held in the type parameter T. The copy constructor, equals
 * and hashCode each go through Path first and then handle facility and facilityIndex.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 最近设施网络分析的路径信息。
 */
public class ClosestFacilityPath<T> extends Path {

	private static final long serialVersionUID = -6469480584630898830L;

	/**
	 * @brief 设施点。如果设施点是由 ID 决定的，则表示设施点的 ID 值；如果设施点是由坐标点决定的，则表示该路径所到达的设施点的坐标点。
	 */
	public T facility;

	/**
	 * 设施点的下标。
	 */
	public int facilityIndex;

	public ClosestFacilityPath() {
	}

	/**
	 * 拷贝构造函数
	 * 
	 * @param other 被复制的对象
	 */
	public ClosestFacilityPath(ClosestFacilityPath<T> other) {
		super(other);
		this.facilityIndex = other.facilityIndex;
		// A Point2D facility gets its own new copy, and an Integer is unboxed and boxed again. Any
		// other type, including null, is shared by reference.
		if (other.facility instanceof Point2D) {
			Point2D srcPt = (Point2D) other.facility;
			Point2D dscPt = new Point2D(srcPt);
			@SuppressWarnings("unchecked")
			T obtVal = (T) dscPt;
			this.facility = obtVal;
		} else if (other.facility instanceof Integer) {
			Integer srcVal = (Integer) other.facility;
			int tmpIntVal = srcVal.intValue();
			Integer dsrVal = tmpIntVal;
			@SuppressWarnings("unchecked")
			T obtVal = (T) dsrVal;
			this.facility = obtVal;
		} else {
			this.facility = other.facility;
		}
	}

	private boolean equalTo(ClosestFacilityPath<?> other) {
		EqualsBuilder eb = new EqualsBuilder();
		eb.append(this.facilityIndex, other.facilityIndex);
		eb.append(this.facility, other.facility);
		return eb.isEquals();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// The superclass is Path, not Object, so this always calls super.equals(obj). Path's own
		// check must pass before facility and facilityIndex are compared.
		boolean b = ClosestFacilityPath.class.getSuperclass().equals(Object.class) ? obj != null : super.equals(obj);
		b = b && obj instanceof ClosestFacilityPath && equalTo((ClosestFacilityPath<?>) obj);
		return b;
	}

	@Override
	public int hashCode() {
		HashCodeBuilder hb = new HashCodeBuilder(1157, 1159);
		// The Path hash is folded in first, so two paths with the same facility but a different
		// route normally hash differently.
		hb.append(super.hashCode());
		hb.append(this.facilityIndex);
		hb.append(this.facility);
		return hb.toHashCode();
	}

}
