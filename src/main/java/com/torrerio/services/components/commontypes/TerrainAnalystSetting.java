/*
 * Settings for a terrain analysis: the analysis bounds and how they are chosen, and the cell size
 * and how it is chosen. A copy constructor duplicates the bounds rectangle. equals runs identity,
 * then a superclass gate, then the field comparison in equalTo, and hashCode covers the same four
 * fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * Title: 地形分析的设置类
 * </p>
 */
public class TerrainAnalystSetting implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1789068534366809667L;

	/**
	 * 资源访问类
	 */
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();
	/**
	 * 分析空间
	 */
	public Rectangle2D bounds;
	/**
	 * 分析空间的设置类型
	 */
	public BoundsType boundsType;
	/**
	 * 分辨率的设置
	 */
	public double cellSize;
	/**
	 * 分辨率的设置类型
	 */
	public CellSizeType cellSizeType;

	/**
	 * 构造方法：构建TerrainAnalystSetting对象
	 */
	public TerrainAnalystSetting() {

	}

	/**
	 * 构造方法：利用指定的TerrainAnalystSetting构造一个新的TerrainAnalystSetting对象
	 * 
	 * @param temp
	 *            指定的TerrainAnalystSetting
	 */
	public TerrainAnalystSetting(TerrainAnalystSetting temp) {
		if (temp == null) {
			throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
					TerrainAnalystSetting.class.getName()));
		}

		if (temp.bounds != null) {
			// The rectangle is cloned, so changing the copy's bounds leaves the source untouched;
			// the enum types and cell size are plain assignments.
			this.bounds = new Rectangle2D(temp.bounds);
		}

		this.boundsType = temp.boundsType;
		this.cellSize = temp.cellSize;
		this.cellSizeType = temp.cellSizeType;
	}

	private boolean equalTo(Object obj) {
		// instanceof also returns false for null, so equals needs no separate null check.
		if (!(obj instanceof TerrainAnalystSetting)) {
			return false;
		}
		TerrainAnalystSetting castObj = (TerrainAnalystSetting) obj;
		EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.bounds, castObj.bounds);
		builder.append(this.boundsType, castObj.boundsType);
		// Cell size compares by bit pattern, so 0.0 and -0.0 count as different values.
		builder.append(this.cellSize, castObj.cellSize);
		builder.append(this.cellSizeType, castObj.cellSizeType);

		return builder.isEquals();
	}

	private boolean preEqual(Object obj) {
		// Always true because the superclass is Object; Object.equals would only accept the same
		// instance.
		return (TerrainAnalystSetting.class.getSuperclass().equals(Object.class) || super
				.equals(obj));
	}

	/**
	 * 比较两个对象的数值，返回判断值
	 * 
	 * @param obj
	 *            输入的对象
	 * @return 两个对象的数值是否相等
	 */
	public boolean equals(Object obj) {

		return obj == this || (preEqual(obj) && equalTo(obj));
	}

	/**
	 * 获取该对象的hashCode值
	 * 
	 * @return 该对象的hashCode值
	 */
	public int hashCode() {
		// The same four fields as equalTo feed the hash, keeping equal settings on equal hash
		// codes.
		HashCodeBuilder builder = new HashCodeBuilder(201253, 201255);

		builder.append(this.bounds);
		builder.append(this.boundsType);
		builder.append(this.cellSize);
		builder.append(this.cellSizeType);

		return builder.toHashCode();
	}

}
