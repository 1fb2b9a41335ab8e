/*
 * Holds a map name and the scale levels to cache for it, as a serializable value whose equality
 * and hash cover both fields. The scale arrays compare element by element, so two instances built
 * from equal scale lists are equal even when the arrays are different objects.
 */
package com.torrerio.services.components;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 缓存配置。配置缓存名称和缓存级别。
 * 
 */
public class CacheConfig implements Serializable {

	private static final long serialVersionUID = -613139864979356579L;
	public String mapName;
	public double[] scales;

	public CacheConfig() {
	}

	/**
	 * @param mapName
	 *            地图名称
	 * @param scales
	 *            缓存比例尺级别
	 */
	public CacheConfig(String mapName, double... scales) {
		this.mapName = mapName;
		// The varargs array is kept as passed, not copied, so a caller that passes its own array
		// shares it with this config.
		this.scales = scales;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (!(obj instanceof CacheConfig)) {
			return false;
		}
		
		CacheConfig cacheConfig = (CacheConfig) obj;
		return new EqualsBuilder().append(this.mapName, cacheConfig.mapName).append(this.scales, cacheConfig.scales).isEquals();
	}	

	@Override
	public int hashCode() {
		return new HashCodeBuilder(1212161513, 1212161515).
				append(this.mapName).
				append(this.scales).
				toHashCode();
	}	
}
