/*
 * Holds the limits for caching REST provider results in memory and on disk. All four limits are
 * public and mutable, get their defaults from field initializers, and take part in copying,
 * equality and hashing.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * REST 服务提供者的结果缓存配置。
 */
public class RestProviderCacheConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 内存中最多缓存的元素个数
     */
    public int maxElementsInMemory = 1000;

    /**
     * 元素的存活时间（秒）
     */
    public long timeToLiveSeconds = 3600;

    /**
     * 元素的空闲时间（秒）
     */
    public long timeToIdleSeconds = 1800;

    /**
     * 磁盘缓存的最大大小（MB）
     */
    public int maxSizeOnDisk = 100;

    /**
     * Keeps the field initializer values: 1000 elements in memory, 3600 seconds to live, 1800
     * seconds idle and 100 MB on disk.
     */
    public RestProviderCacheConfig() {
        super();
    }

    /**
     * Copies all four limits. A null source throws IllegalArgumentException rather than falling
     * back to the defaults.
     */
    public RestProviderCacheConfig(RestProviderCacheConfig config) {
        if (config == null) {
            throw new IllegalArgumentException();
        }
        this.maxElementsInMemory = config.maxElementsInMemory;
        this.timeToLiveSeconds = config.timeToLiveSeconds;
        this.timeToIdleSeconds = config.timeToIdleSeconds;
        this.maxSizeOnDisk = config.maxSizeOnDisk;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RestProviderCacheConfig)) {
            return false;
        }
        RestProviderCacheConfig rhs = (RestProviderCacheConfig) obj;
        // The int and long limits are compared exactly. Once one pair differs, EqualsBuilder skips
        // the remaining comparisons.
        return new EqualsBuilder().append(this.maxElementsInMemory, rhs.maxElementsInMemory)
                .append(this.timeToLiveSeconds, rhs.timeToLiveSeconds).append(this.timeToIdleSeconds, rhs.timeToIdleSeconds)
                .append(this.maxSizeOnDisk, rhs.maxSizeOnDisk).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same four limits that equals compares, so equal configs share a hash.
        return new HashCodeBuilder(13, 37).append(this.maxElementsInMemory).append(this.timeToLiveSeconds)
                .append(this.timeToIdleSeconds).append(this.maxSizeOnDisk).toHashCode();
    }
}
