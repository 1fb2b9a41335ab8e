/*
 * Holds the output of a surface analysis: an array of result geometries and the info for the
 * produced dataset. The copy constructor clones both, and equals and hashCode treat the array by
 * element content rather than by reference.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * Title: 表面分析结果类：包含DatasetInfo和Geometry（几何匹配的集合）
 * </p>
 */
public class SurfaceAnalystResult implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 资源访问类
	 */
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();
	/**
	 * 几何匹配的对象
	 */
	public Geometry[] geometries;
	/**
	 * 结果数据集信息
	 */
	public DatasetInfo datasetInfo;

	/**
	 * 无参构造器：构造一个SurfaceAnalystResult对象
	 */
	public SurfaceAnalystResult() {

	}

	/**
	 * 构造方法：利用指定的SurfaceAnalystResult对象构造一个新的SurfaceAnalystResult对象
	 * 
	 * @param temp
	 *            指定SurfaceAnalystResult对象
	 */
	public SurfaceAnalystResult(SurfaceAnalystResult temp) {
		if (temp == null) {
			throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
					SurfaceAnalystResult.class.getName()));
		}

		if (temp.geometries != null) {
			// A new array of the same length is made and each non-null geometry is cloned; null
			// slots stay null, so positions line up with the source.
			this.geometries = new Geometry[temp.geometries.length];
			for (int i = 0; i < this.geometries.length; i++) {
				if (temp.geometries[i] != null) {
					this.geometries[i] = new Geometry(temp.geometries[i]);
				}
			}
		}

		if (temp.datasetInfo != null) {
			// Dataset info is duplicated through its own copy method rather than shared.
			this.datasetInfo = temp.datasetInfo.copy();
		}
	}

	private boolean equalTo(Object obj) {
		if (!(obj instanceof SurfaceAnalystResult)) {
			return false;
		}
		SurfaceAnalystResult castObj = (SurfaceAnalystResult) obj;
		EqualsBuilder builder = new EqualsBuilder();
		// EqualsBuilder walks arrays element by element, so two distinct arrays holding equal
		// geometries in the same order compare equal; arrays of differing length do not.
		builder.append(this.geometries, castObj.geometries);
		builder.append(this.datasetInfo, castObj.datasetInfo);
		return builder.isEquals();
	}

	private boolean preEqual(Object obj) {
		// The superclass is Object, so this is always true and Object.equals, which would demand
		// identity, is never consulted.
		return (SurfaceAnalystResult.class.getSuperclass().equals(Object.class) || super
				.equals(obj));
	}

	public boolean equals(Object obj) {

		return obj == this || (preEqual(obj) && equalTo(obj));
	}

	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(1233, 1235);
		// Array elements are hashed one by one, matching the content-based comparison in equalTo.
		builder.append(this.geometries);
		builder.append(this.datasetInfo);
		return builder.toHashCode();
	}
}
