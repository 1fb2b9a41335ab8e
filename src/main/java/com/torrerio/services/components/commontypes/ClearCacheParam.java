/*
 * Carries the parameters for a request to clear a map cache: map name, scale levels, bounds,
 * custom parameters, cache mode and tile picture size. The no-argument constructor sets the
 * defaults. The copy constructor gives the new object its own scale array and bounds. equals and
 * hashCode cover the same seven fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * @brief 用于清除缓存的相关信息。
 */
public class ClearCacheParam implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final ResourceManager RESOURCE = ResourceManager.getCommontypesResource();

	/**
	 * 地图名称
	 */
	public String mapName;

	/**
	 * 比例尺级别组
	 */
	public double[] mapScales;

	/**
	 * 地图范围
	 */
	public Rectangle2D bounds;

	/**
	 * 自定义参数
	 */
	public String customParams;
	/**
	 * ClearCacheParam中的缓存模式属性用于确定需要删除的缓存类型。<br>
	 * 默认值为“com.torrerio.services.utility.CacheStrategy”。
	 */
	public String cacheMode;

	/**
	 * 切图图片宽度
	 */
	public int picWidth;
	/**
	 * 切图图片高度
	 */
	public int picHeight;

	/**
	 * 构造函数
	 */
	public ClearCacheParam() {
		// Width and height start at -1 rather than the int default 0, and cacheMode starts as a
		// fully qualified class name string.
		this.picWidth = -1;
		this.picHeight = -1;
		this.cacheMode = "com.torrerio.services.utility.CacheStrategy";
	}

	public ClearCacheParam(ClearCacheParam cacheSettings) {
		if (cacheSettings == null) {
			throw new IllegalArgumentException(
					RESOURCE.getMessage("constructor.argument.null", ClearCacheParam.class.getName()));
		}
		this.mapName = cacheSettings.mapName;
		// The scales are copied element by element into a new array, so changing one object's
		// mapScales afterwards does not affect the other. A null array stays null.
		if (cacheSettings.mapScales != null) {
			this.mapScales = new double[cacheSettings.mapScales.length];
			for (int i = 0; i < cacheSettings.mapScales.length; i++) {
				this.mapScales[i] = cacheSettings.mapScales[i];
			}
		}
		if (cacheSettings.bounds != null) {
			// bounds gets a new object from the Rectangle2D copy constructor instead of being
			// shared. mapName, customParams and cacheMode are Strings and are shared as they are.
			this.bounds = new Rectangle2D(cacheSettings.bounds);
		}
		this.customParams = cacheSettings.customParams;
		this.cacheMode = cacheSettings.cacheMode;
		this.picWidth = cacheSettings.picWidth;
		this.picHeight = cacheSettings.picHeight;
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
		if (!(obj instanceof ClearCacheParam)) {
			return false;
		}
		ClearCacheParam other = (ClearCacheParam) obj;
		// EqualsBuilder compares arrays element by element, so two objects whose separate
		// mapScales arrays both hold {1000.0, 5000.0} are equal.
		EqualsBuilder eb = new EqualsBuilder().append(this.mapName, other.mapName).append(this.bounds, other.bounds)
				.append(this.mapScales, other.mapScales).append(this.picHeight, other.picHeight)
				.append(this.picWidth, other.picWidth).append(this.customParams, other.customParams)
				.append(this.cacheMode, other.cacheMode);
		return eb.isEquals();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Hashes exactly the fields that equals compares, with the array hashed by its content, so
		// equal objects get equal hash codes.
		return new HashCodeBuilder(1, 3).append(this.mapName).append(this.bounds).append(this.mapScales)
				.append(this.picHeight).append(this.picWidth).append(this.customParams).append(this.cacheMode)
				.toHashCode();
	}
}
