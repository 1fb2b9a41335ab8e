/*
 * Path from a travelling-salesman analysis that adds stopIndexes, the positions of the stops
 * within the original stop ID list after ordering by cost. It copies, compares and hashes that
 * array on top of Path's own behavior.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * Title:TSP问题中的返回路径类：继承于Path（网络分析路劲对象的封装）
 * </p>
 * 
 */
public class TSPPath extends Path {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 527577574995182974L;

	/**
	 * 按开销排序后，stopIndexs在原stopID列表里的下标
	 */
	public int[] stopIndexes;

	public TSPPath() {

	}

	public TSPPath(TSPPath path) {
		super(path);
		if (path.stopIndexes != null) {
			// A fresh array is filled so the copy does not share index storage; a null array stays
			// null.
			this.stopIndexes = new int[path.stopIndexes.length];
			System
					.arraycopy(path.stopIndexes, 0, this.stopIndexes, 0,
							this.stopIndexes.length);
		}
	}

	private boolean equalTo(TSPPath another) {
		EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.stopIndexes, another.stopIndexes);

		return builder.isEquals();

	}

	@Override
	public boolean equals(Object obj) {
		// The superclass is Path, so the ternary picks Path.equals, which must pass before the
		// instanceof check and the array comparison.
		return obj == this
				|| ((TSPPath.class.getSuperclass().equals(Object.class)) ? obj != null
						: super.equals(obj)) && obj instanceof TSPPath
				&& equalTo((TSPPath) obj);
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(1169, 1171);
		builder.append(super.hashCode());
		builder.append(this.stopIndexes);

		return builder.toHashCode();
	}

}
