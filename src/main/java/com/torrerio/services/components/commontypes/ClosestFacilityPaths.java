/*
 * Holds the list of closest-facility paths and indexes them by facility. add puts each path into
 * the list, into pathMap keyed by its facility, and into facilitySet. getFacilityPath looks up a
 * path by facility, and getFoundFacility turns the distinct facilities into a typed array.
 */
package com.torrerio.services.components.commontypes;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 最近设施点的路径结果集。
 */
public class ClosestFacilityPaths<T> extends ArrayList<ClosestFacilityPath<T>> {

	private static final long serialVersionUID = -2465195493247483444L;

	/**
	 * @brief 设施点到其路径的映射。
	 */
	private Map<T, ClosestFacilityPath<T>> pathMap = new HashMap<T, ClosestFacilityPath<T>>();

	private Set<T> facilitySet = new HashSet<T>();

	/**
	 * 寻找到的设施点的下标数组。
	 */
	public int[] facilityIndexes;

	public ClosestFacilityPaths() {
	}

	@Override
	public boolean add(ClosestFacilityPath<T> e) {
		boolean retval = super.add(e);
		// The lookups are updated only after the list has accepted the path. Adding two paths to
		// facility 7 leaves size() at 2 but facilitySet with one entry, and pathMap keeps the
		// later path.
		if (retval) {
			this.pathMap.put(e.facility, e);
			this.facilitySet.add(e.facility);
		}
		return retval;
	}

	/**
	 * 复制构造函数
	 * 
	 * @param other 被复制的对象
	 */
	public ClosestFacilityPaths(ClosestFacilityPaths<T> other) {
		// The paths and the map and set entries are shared with the source; only facilityIndexes
		// gets a new array.
		super(other);
		if (other.facilityIndexes != null) {
			int[] sourIndexes = other.facilityIndexes;
			int[] destIndexes = Arrays.copyOf(sourIndexes, sourIndexes.length);
			this.facilityIndexes = destIndexes;
		}
		this.facilitySet.addAll(other.facilitySet);
		this.pathMap.putAll(other.pathMap);
	}

	private boolean equalTo(ClosestFacilityPaths<?> other) {
		EqualsBuilder eb = new EqualsBuilder();
		eb.append(this.facilityIndexes, other.facilityIndexes);
		return eb.isEquals();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// The superclass is ArrayList, so super.equals compares the paths in order, and then
		// facilityIndexes must match as well.
		boolean b = ClosestFacilityPaths.class.getSuperclass().equals(Object.class) ? obj != null : super.equals(obj);
		b = b && obj instanceof ClosestFacilityPaths && equalTo((ClosestFacilityPaths<?>) obj);
		return b;
	}

	public ClosestFacilityPath<T> getFacilityPath(T key) {
		ClosestFacilityPath<T> rPath = this.pathMap.get(key);
		return rPath;
	}

	@SuppressWarnings("unchecked")
	public T[] getFoundFacility() {
		int foundSize;
		// Returns null for an empty list or a null first facility. The array's component type is
		// the runtime class of the first facility, and its length is the number of distinct
		// facilities. Its order follows HashSet iteration, not list order.
		if (this.size() == 0) {
			return null;
		}
		ClosestFacilityPath<T> path = get(0);
		if (path.facility == null) {
			return null;
		}
		foundSize = this.facilitySet.size();
		Class<T> facilityType = (Class<T>) this.get(0).facility.getClass();
		Object obtArr = Array.newInstance(facilityType, foundSize);
		T[] foundArr = (T[]) obtArr;
		this.facilitySet.toArray(foundArr);
		return foundArr;
	}

	@Override
	public int hashCode() {
		HashCodeBuilder hb = new HashCodeBuilder();
		hb.append(this.facilityIndexes);
		hb.append(this.facilitySet);
		hb.append(this.pathMap);
		hb.append(super.hashCode());
		return hb.toHashCode();
	}
}
