/*
 * Base description of a dataset: name, type, data source, bounds, description, encoding, read-only
 * flag, projection and table name. The no-argument constructor sets type to UNDEFINED. The copy
 * constructor gives bounds and prjCoordSys new objects and shares the rest. copy() is overridden
 * by DatasetGridInfo and DatasetImageInfo, which also feed this equals and hashCode into their own
 * through appendSuper.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * @brief 数据集信息类。
 */
public class DatasetInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final ResourceManager RESOURCE = ResourceManager.getCommontypesResource();

	/**
	 * 数据集名称
	 */
	public String name;
	/**
	 * @brief 数据集类型。
	 */
	public DatasetType type;
	/**
	 * @brief 当前数据集的数据源名称
	 */
	public String dataSourceName;
	/**
	 * @brief 数据集的range（有效范围）。
	 */
	public Rectangle2D bounds;
	/**
	 * @brief 数据集的描述信息，可由用户对其进行自定义设置。
	 */
	public String description;
	/**
	 * @brief 数据集的编码方式。
	 */
	public EncodeType encodeType;

	/**
	 * @brief 表示此数据集是否只读。
	 */

	public boolean isReadOnly;

	/**
	 * @brief 数据集的投影信息。此属性为该数据集的投影信息，包括坐标系和投影参数。
	 */

	public PrjCoordSys prjCoordSys;

	/**
	 * @brief 数据集的表名信息。
	 */

	public String tableName;

	/**
	 * @brief 初始化一个 DatasetInfo 类的实例。
	 */
	public DatasetInfo() {
		// type starts as UNDEFINED rather than null, so a fresh instance hashes by that enum name
		// and not by the "null" placeholder.
		this.type = DatasetType.UNDEFINED;
	}

	/**
	 * @param other 待复制的对象。
	 */
	public DatasetInfo(DatasetInfo other) {
		if (other == null) {
			// Subclass copy constructors call this first, so a null source fails here before they
			// read any of its fields.
			throw new IllegalArgumentException(RESOURCE.getMessage("constructor.argument.null", DatasetInfo.class.getName()));
		}

		this.name = other.name;
		this.type = other.type;
		this.dataSourceName = other.dataSourceName;

		if (other.bounds != null) {
			// bounds and prjCoordSys get new objects from their copy constructors rather than
			// being shared. A null value stays null.
			this.bounds = new Rectangle2D(other.bounds);
		}
		this.description = other.description;
		this.encodeType = other.encodeType;
		this.isReadOnly = other.isReadOnly;
		if (other.prjCoordSys != null) {
			this.prjCoordSys = new PrjCoordSys(other.prjCoordSys);
		}
		this.tableName = other.tableName;
	}

	/**
	 * @brief 复制一个 DatasetInfo，由子类实现。
	 * @return 返回一个 DatasetInfo。新对象的值与源对象的值相等，但是不同的引用。
	 */
	public DatasetInfo copy() {
		// 如果是基类调用Copy，则抛出异常。
		throw new UnsupportedOperationException(RESOURCE.getMessage("DatasetInfo.copy.unsupport"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// instanceof accepts subclass instances, and only the base fields are compared here.
		if (!(obj instanceof DatasetInfo)) {
			return false;
		}
		DatasetInfo other = (DatasetInfo) obj;
		EqualsBuilder eb = new EqualsBuilder().append(this.name, other.name).append(this.type, other.type)
				.append(this.dataSourceName, other.dataSourceName).append(this.bounds, other.bounds)
				.append(this.description, other.description).append(this.encodeType, other.encodeType)
				.append(this.isReadOnly, other.isReadOnly).append(this.prjCoordSys, other.prjCoordSys)
				.append(this.tableName, other.tableName);
		return eb.isEquals();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// A null enum or a null prjCoordSys is replaced by the string "null" so that it still adds
		// a term. Enums are hashed through name(), so the result does not rest on enum identity
		// hash codes.
		HashCodeBuilder hcb = new HashCodeBuilder(3, 5).append(this.name).append(this.dataSourceName).append(this.bounds);
		if (this.type != null) {
			hcb.append(this.type.name());
		} else {
			hcb.append("null");
		}
		hcb.append(this.description);
		if (this.encodeType != null) {
			hcb.append(this.encodeType.name());
		} else {
			hcb.append("null");
		}
		hcb.append(this.isReadOnly);
		if (this.prjCoordSys != null) {
			hcb.append(this.prjCoordSys.hashCode());
		} else {
			hcb.append("null");
		}
		hcb.append(this.description).append(this.tableName);
		return hcb.toHashCode();
	}
}
