/*
 * Holds a single string telling a 3D service whether its cache may be reused, with equality and
 * hash based only on that string.
 */
package com.torrerio.services.components;

import com.torrerio.services.components.spi.Property;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 三维服务的配置类。
 * 
 */
public class RealspaceConfig implements Serializable {
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Kept as text and never parsed here, so values such as True and true are distinct and
	 * unequal.
	 */
	private String cacheCanReuse;

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;

		if (!(obj instanceof RealspaceConfig))
			return false;
		else {
			RealspaceConfig config = (RealspaceConfig) obj;
			return new EqualsBuilder().append(this.cacheCanReuse, config.cacheCanReuse).isEquals();
		}

	}

	/**
	 * 获取缓存是否可以重复使用。
	 * 
	 * @return 功能要求缓存可重复使用返回 True ，要求缓存不可重复使用返回 False
	 */
	@Property(propertyName = "realspaceCacheCanReuse")
	public String getCacheCanReuse() {
		// Exposed under the property name realspaceCacheCanReuse; null until set.
		return cacheCanReuse;
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(101, 103).append(this.cacheCanReuse).toHashCode();
	}

	/**
	 * 设置缓存是否可以重复使用。
	 * 
	 * @param cacheCanReuse
	 *            如果缓存可重复使用设置为 True，否则为 False
	 */
	public void setCacheCanReuse(String cacheCanReuse) {
		this.cacheCanReuse = cacheCanReuse;
	}

}
